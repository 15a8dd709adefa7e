/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

import javax.baja.sys.BSimple;

/** A rectangle, encoded "x,y,w,h". */
public final class BRectGeom extends BSimple implements IRectGeom
{
  public static final BRectGeom DEFAULT = make(0, 0, 0, 0);
  public static BRectGeom make(double x, double y, double w, double h) { return new BRectGeom(new RectGeom(x, y, w, h)); }
  private BRectGeom(RectGeom r) { this.r = r; }
  public double x() { return r.x; }
  public double y() { return r.y; }
  public double width() { return r.width; }
  public double height() { return r.height; }
  public String encodeToString() { return r.toString(); }
  public BSimple decodeFromString(String s) { double[] v = BGeoms.numbers(s, 4); return make(v[0], v[1], v[2], v[3]); }
  private final RectGeom r;
}
