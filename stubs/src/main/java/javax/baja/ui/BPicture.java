/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.sys.Property;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BScaleMode;
import javax.baja.ui.enums.BValign;

/** An image scaled and aligned in the widget. */
public class BPicture extends BWidget
{
  public static final Property image = newProperty(0, BImage.NULL);
  public static final Property scale = newProperty(0, BScaleMode.none);
  public static final Property halign = newProperty(0, BHalign.center);
  public static final Property valign = newProperty(0, BValign.center);
  public BImage getImage() { return (BImage)get(image); }
  public BScaleMode getScale() { return (BScaleMode)get(scale); }
  public BHalign getHalign() { return (BHalign)get(halign); }
  public BValign getValign() { return (BValign)get(valign); }
}
