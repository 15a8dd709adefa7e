/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

public interface IEllipseGeom extends IGeom
{
  double x();
  double y();
  double width();
  double height();
  default int getGeomCase() { return 3; }
  default IRectGeom bounds() { return new RectGeom(x(), y(), width(), height()); }
}
