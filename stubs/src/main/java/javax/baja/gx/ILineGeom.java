/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

public interface ILineGeom extends IGeom
{
  double x1();
  double y1();
  double x2();
  double y2();
  default int getGeomCase() { return 1; }
  default IRectGeom bounds() { return new RectGeom(Math.min(x1(), x2()), Math.min(y1(), y2()), Math.abs(x2() - x1()), Math.abs(y2() - y1())); }
}
