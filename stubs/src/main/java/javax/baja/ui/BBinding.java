/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Binds its parent widget to the target of its ord; the binder tells it when the target changes. */
public abstract class BBinding extends javax.baja.sys.BComponent
{
  public static final Property ord = newProperty(0, BOrd.NULL);

  public BOrd getOrd() { return (BOrd)get(ord); }
  public BWidget getWidget() { return (BWidget)getParent(); }

  /** The target was resolved or its value changed. */
  public void targetChanged(OrdTarget target) { this.target = target; }

  /** The target last resolved, null before. */
  public OrdTarget getTarget() { return target; }

  /** Writes back into the target what the widget saved; bindings that only read do nothing. */
  public void save(BObject saved, Context cx) throws Exception {}

  private OrdTarget target;

  public static final Type TYPE = Sys.loadType(BBinding.class);
}
