/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;

public final class BIcon extends BSimple
{
  public static BIcon std(String name) { return make("module://icons/x16/" + name); }
  public static BIcon make(String ord) { return new BIcon(BOrdList.make(BOrd.make(ord))); }
  private BIcon(BOrdList ords) { this.ords = ords; }
  public BOrdList getOrdList() { return ords; }
  public String encodeToString() { return ords.toString(); }
  public BSimple decodeFromString(String s) { return make(s); }
  private final BOrdList ords;
}
