/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui;

import javax.baja.sys.BBoolean;
import javax.baja.sys.Property;

/** A button that stays pressed: selected. */
public class BToggleButton extends BAbstractButton
{
  public static final Property selected = newProperty(0, BBoolean.FALSE);
  public boolean getSelected() { return ((BBoolean)get(selected)).getBoolean(); }
  public boolean isSelected() { return getSelected(); }
  public void setSelected(boolean b) { set(selected, BBoolean.make(b)); }
}
