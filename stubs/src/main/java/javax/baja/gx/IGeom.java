/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

/** A geometry: 1 line, 2 rectangle, 3 ellipse, 4 polygon, 5 path. */
public interface IGeom
{
  int getGeomCase();
  IRectGeom bounds();
  /** The bounds shared with the other geometry, as a rectangle. */
  default IGeom intersection(IGeom other)
  {
    IRectGeom a = bounds(), b = other.bounds();
    double x = Math.max(a.x(), b.x()), y = Math.max(a.y(), b.y());
    return new RectGeom(x, y, Math.max(0, Math.min(a.x() + a.width(), b.x() + b.width()) - x), Math.max(0, Math.min(a.y() + a.height(), b.y() + b.height()) - y));
  }
}
