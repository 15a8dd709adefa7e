/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package com.tridium.kitpx;

import javax.baja.naming.OrdTarget;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.ui.BBinding;

/** Sets the widget property named by widgetProperty to the target's value (as text for a text property). */
public class BValueBinding extends BBinding
{
  public static final Property widgetProperty = newProperty(0, BString.make("text"));

  public void targetChanged(OrdTarget target)
  {
    Property p = getWidget().getProperty(get(widgetProperty).toString());
    BObject value = target.get();
    BValue old = getWidget().get(p);
    if (old instanceof BString) getWidget().set(p, BString.make(value.toString(target)));
    else if (old.getClass() == value.getClass()) getWidget().set(p, (BValue)value);
    else
    {
      try { getWidget().set(p, ((BSimple)old).decodeFromString(value.toString())); }
      catch (Exception e) { throw new IllegalArgumentException(value + " for " + p, e); }
    }
  }
}
