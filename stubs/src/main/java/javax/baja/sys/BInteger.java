/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

public final class BInteger extends BSimple
{
  public static BInteger make(int i) { return new BInteger(i); }
  public static final BInteger DEFAULT = new BInteger(0);
  private BInteger(int i) { this.i = i; }
  public int getInt() { return i; }
  public String encodeToString() { return Integer.toString(i); }
  public BSimple decodeFromString(String s) { return make(Integer.parseInt(s)); }
  public static final Type TYPE = Sys.loadType(BInteger.class);
  private final int i;
}
