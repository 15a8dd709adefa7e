/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BButtonStyle;

/** A label that is pressed. */
public abstract class BAbstractButton extends BLabel
{
  public static final Property buttonStyle = newProperty(0, BButtonStyle.normal);
  public BButtonStyle getButtonStyle() { return (BButtonStyle)get(buttonStyle); }
  public boolean isEnabled() { return getEnabled(); }
  public BLabel.Layout getLabelLayout() { return new Layout(); }
  public static final Type TYPE = Sys.loadType(BAbstractButton.class);
}
