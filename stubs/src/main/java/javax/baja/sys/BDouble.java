/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

public final class BDouble extends BSimple
{
  public static BDouble make(double d) { return new BDouble(d); }
  public static final BDouble DEFAULT = new BDouble(0);
  private BDouble(double d) { this.d = d; }
  public double getDouble() { return d; }
  public String encodeToString() { return Double.toString(d); }
  public BSimple decodeFromString(String s) { return make(Double.parseDouble(s)); }
  public static final Type TYPE = Sys.loadType(BDouble.class);
  private final double d;
}
