/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

public interface IRectGeom extends IGeom
{
  default int getGeomCase() { return 2; }
  default IRectGeom bounds() { return this; }
  double x();
  double y();
  double width();
  double height();
}
