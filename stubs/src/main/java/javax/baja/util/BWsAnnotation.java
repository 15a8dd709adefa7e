/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.util;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Wire sheet position of a component; not shown in property sheets. */
public final class BWsAnnotation extends BSimple
{
  public static final BWsAnnotation DEFAULT = new BWsAnnotation("0,0,8");
  private BWsAnnotation(String s) { this.s = s; }
  public String encodeToString() { return s; }
  public BSimple decodeFromString(String s) { return new BWsAnnotation(s); }
  public static final Type TYPE = Sys.loadType(BWsAnnotation.class);
  private final String s;
}
