/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.gx.BSize;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BScaleMode;
import javax.baja.ui.enums.BValign;

/** Children at their own bounds in a view of viewSize, scaled and aligned in the pane. */
public class BCanvasPane extends BWidget
{
  public static final Property viewSize = newProperty(0, BSize.DEFAULT);
  public static final Property scale = newProperty(0, BScaleMode.none);
  public static final Property halign = newProperty(0, BHalign.center);
  public static final Property valign = newProperty(0, BValign.center);
  public static final Property background = newProperty(0, BBrush.NULL);

  public BSize getViewSize() { return (BSize)get(viewSize); }
  public BScaleMode getScale() { return (BScaleMode)get(scale); }
  public BHalign getHalign() { return (BHalign)get(halign); }
  public BValign getValign() { return (BValign)get(valign); }
  public BBrush getBackground() { return (BBrush)get(background); }

  public static final Type TYPE = Sys.loadType(BCanvasPane.class);
}
