/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

public interface IPolygonGeom extends IGeom
{
  int size();
  double x(int i);
  double y(int i);
  default int getGeomCase() { return 4; }
}
