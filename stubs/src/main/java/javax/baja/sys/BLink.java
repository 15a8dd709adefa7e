/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

public class BLink extends BComplex
{
  public static final Type TYPE = Sys.loadType(BLink.class);
}
