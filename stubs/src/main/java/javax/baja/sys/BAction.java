/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

/** Value of a dynamic action slot: what invoking it does. */
public abstract class BAction extends BValue
{
  public static final Type TYPE = Sys.loadType(BAction.class);
  public abstract BValue invoke(BComponent target, BValue arg, Context cx) throws Exception;
}
