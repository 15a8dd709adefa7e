/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

public final class BBoolean extends BSimple
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;
  public static BBoolean make(boolean b) { return b ? TRUE : FALSE; }
  private BBoolean(boolean b) { this.b = b; }
  public boolean getBoolean() { return b; }
  public String encodeToString() { return Boolean.toString(b); }
  public BSimple decodeFromString(String s) { return make(Boolean.parseBoolean(s)); }
  public static final Type TYPE = Sys.loadType(BBoolean.class);
  private final boolean b;
}
