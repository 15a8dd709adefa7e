/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

public interface IRectGeom
{
  double x();
  double y();
  double width();
  double height();
}
