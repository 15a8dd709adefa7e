/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.shape;

import javax.baja.gx.BBrush;
import javax.baja.gx.BPen;
import javax.baja.gx.Graphics;
import javax.baja.gx.IGeom;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/** A geometry ("geom", in the shape's coordinates) filled with fill and stroked with stroke and pen. */
public abstract class BShape extends BWidget
{
  public static final Property pen = newProperty(0, BPen.DEFAULT);
  public static final Property fill = newProperty(0, BBrush.NULL);
  public static final Property stroke = newProperty(0, BBrush.NULL);

  public BPen getPen() { return (BPen)get(pen); }
  public BBrush getFill() { return (BBrush)get(fill); }
  public BBrush getStroke() { return (BBrush)get(stroke); }
  public IGeom getShapeGeom() { return (IGeom)get("geom"); }

  public void paint(Graphics g)
  {
    if (!getFill().isNull()) { g.setBrush(getFill()); g.fill(getShapeGeom()); }
    if (!getStroke().isNull() && getPen().getWidth() > 0) { g.setPen(getPen()); g.setBrush(getStroke()); g.stroke(getShapeGeom()); }
  }

  public static final Type TYPE = Sys.loadType(BShape.class);
}
