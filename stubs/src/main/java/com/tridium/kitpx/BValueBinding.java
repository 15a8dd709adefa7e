/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package com.tridium.kitpx;

import javax.baja.naming.OrdTarget;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.ui.BBinding;

/**
 * Sets the widget property named by widgetProperty to the target's value (as text for a text
 * property); save writes it back when the widget's value differs from the one last set.
 */
public class BValueBinding extends BBinding
{
  public static final Property widgetProperty = newProperty(0, BString.make("text"));

  public void targetChanged(OrdTarget target)
  {
    super.targetChanged(target);
    Property p = getWidget().getProperty(get(widgetProperty).toString());
    lastSet = convert(target.get(), getWidget().get(p), target);
    getWidget().set(p, lastSet);
  }

  /**
   * Writes the widget's saved value (the bound property when the widget saved itself) into a
   * writable target property.
   */
  public void save(BObject saved, Context cx) throws Exception
  {
    OrdTarget t = getTarget();
    if (t == null || t.getContainer() == null || !t.canWrite()) return;
    BObject value = saved == getWidget() ? getWidget().get(get(widgetProperty).toString()) : saved;
    if (value.equals(lastSet)) return;
    t.getContainer().set(t.getProperty(), convert(value, t.getContainer().get(t.getProperty()), cx), cx);
  }

  /** The value as the kind of value the old one is. */
  private static BValue convert(BObject value, BValue old, Context cx)
  {
    if (old instanceof BString) return BString.make(value.toString(cx));
    if (old.getClass() == value.getClass()) return (BValue)value;
    try { return ((BSimple)old).decodeFromString(value.toString()); }
    catch (Exception e) { throw new IllegalArgumentException(value + " for " + old.getType(), e); }
  }

  private BValue lastSet;
}
