/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui;

import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

/** A toggle of a group (by name, in one widget tree): selecting it clears the others of its group. */
public class BRadioButton extends BToggleButton
{
  public static final Property group = newProperty(0, BString.DEFAULT);

  protected void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (p != selected || !getSelected()) return;
    BWidget top = this;
    while (top.getParentWidget() != null) top = top.getParentWidget();
    clear(top);
  }

  private void clear(BWidget w)
  {
    if (w != this && w instanceof BRadioButton && ((BRadioButton)w).get(group).equals(get(group))) ((BRadioButton)w).setSelected(false);
    for (BWidget kid : w.getChildWidgets()) clear(kid);
  }
}
