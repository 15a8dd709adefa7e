/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

public final class BString extends BSimple
{
  public static BString make(String s) { return new BString(s); }
  public static final BString DEFAULT = new BString("");
  private BString(String s) { this.s = s; }
  public String encodeToString() { return s; }
  public BSimple decodeFromString(String s) { return make(s); }
  public static final Type TYPE = Sys.loadType(BString.class);
  private final String s;
}
