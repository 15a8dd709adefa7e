/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

public abstract class BTopic extends BValue
{
  public static final Type TYPE = Sys.loadType(BTopic.class);
}
