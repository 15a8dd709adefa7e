/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.util;

import javax.baja.sys.BSimple;

/** A text pattern; "%name%" scripts are not evaluated by this stand-in. */
public final class BFormat extends BSimple
{
  public static BFormat make(String pattern) { return new BFormat(pattern); }
  private BFormat(String pattern) { this.pattern = pattern; }
  public String getFormat() { return pattern; }
  public String encodeToString() { return pattern; }
  public BSimple decodeFromString(String s) { return make(s); }
  public static final BFormat DEFAULT = make("");
  private final String pattern;
}
