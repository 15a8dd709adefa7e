/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.shape;

import javax.baja.gx.BGeoms.BEllipseGeom;
import javax.baja.sys.Property;

public class BEllipse extends BShape
{
  public static final Property geom = newProperty(0, BEllipseGeom.DEFAULT);
}
