/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

/** Immutable name/value map; encoded as "name=value,name=value". */
public final class BFacets extends BSimple
{
  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());
  public static final BFacets DEFAULT = NULL;

  public static BFacets make(String name, BObject value)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    m.put(name, value);
    return new BFacets(m);
  }
  public static BFacets make(String name, boolean value) { return make(name, BBoolean.make(value)); }
  /** The facets of a, overlaid with those of b. */
  public static BFacets make(BFacets a, BFacets b)
  {
    if (a == null) return b == null ? NULL : b;
    if (b == null) return a;
    Map<String, BObject> m = new LinkedHashMap<>(a.map);
    m.putAll(b.map);
    return new BFacets(m);
  }
  private BFacets(Map<String, BObject> map) { this.map = map; }

  public BObject get(String name) { return map.get(name); }
  public boolean getb(String name, boolean def) { BObject v = map.get(name); return v == null ? def : Boolean.parseBoolean(v.toString()); }

  public String encodeToString()
  {
    StringBuilder s = new StringBuilder();
    for (Map.Entry<String, BObject> e : map.entrySet())
      s.append(s.length() > 0 ? "," : "").append(e.getKey()).append('=').append(e.getValue());
    return s.toString();
  }
  public BSimple decodeFromString(String s) { return decode(s); }
  /**
   * Every value decodes as a BString and pairs split on commas, unlike the real BFacets, which
   * separates pairs with a bar and gives each value a type prefix that decodes back to typed
   * values.
   */
  public static BFacets decode(String s)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    for (String pair : s.split(","))
    {
      int eq = pair.indexOf('=');
      if (eq > 0) m.put(pair.substring(0, eq).trim(), BString.make(pair.substring(eq + 1).trim()));
    }
    return new BFacets(m);
  }

  public static final Type TYPE = Sys.loadType(BFacets.class);
  private final Map<String, BObject> map;
}
