/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.util;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.sys.BSimple;

/** Slot name to display name format, encoded "name=format;name=format". */
public final class BNameMap extends BSimple
{
  public static BNameMap make(String encoded)
  {
    BNameMap m = new BNameMap();
    for (String pair : encoded.split(";"))
    {
      int eq = pair.indexOf('=');
      if (eq > 0) m.map.put(pair.substring(0, eq), BFormat.make(pair.substring(eq + 1)));
    }
    return m;
  }
  public BFormat get(String name) { return map.get(name); }
  public String encodeToString()
  {
    StringBuilder s = new StringBuilder();
    map.forEach((k, v) -> s.append(s.length() > 0 ? ";" : "").append(k).append('=').append(v.getFormat()));
    return s.toString();
  }
  public BSimple decodeFromString(String s) { return make(s); }
  public static final BNameMap DEFAULT = make("");
  private final Map<String, BFormat> map = new LinkedHashMap<>();
}
