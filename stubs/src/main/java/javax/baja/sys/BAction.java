/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

/** Value of a dynamic action slot. */
public abstract class BAction extends BValue
{
  public static final Type TYPE = Sys.loadType(BAction.class);
}
