/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

/** A path of segments; the segment classes carry their end point and control points. */
public interface IPathGeom extends IGeom
{
  int size();
  Segment segment(int i);
  default int getGeomCase() { return 5; }

  abstract class Segment
  {
    Segment(double... v) { this.v = v; }
    public double getX() { return v[v.length - 2]; }
    public double getY() { return v[v.length - 1]; }
    final double[] v;
  }
  class ClosePath extends Segment { public ClosePath() { super(0, 0); } }
  class MoveTo extends Segment { public MoveTo(double x, double y) { super(x, y); } }
  class LineTo extends Segment { public LineTo(double x, double y) { super(x, y); } }
  class CurveTo extends Segment
  {
    public CurveTo(double x1, double y1, double x2, double y2, double x, double y) { super(x1, y1, x2, y2, x, y); }
    public double getX1() { return v[0]; }
    public double getY1() { return v[1]; }
    public double getX2() { return v[2]; }
    public double getY2() { return v[3]; }
  }
  class SmoothCurveTo extends Segment
  {
    public SmoothCurveTo(double x2, double y2, double x, double y) { super(x2, y2, x, y); }
    public double getX2() { return v[0]; }
    public double getY2() { return v[1]; }
  }
  class QuadTo extends Segment
  {
    public QuadTo(double x1, double y1, double x, double y) { super(x1, y1, x, y); }
    public double getX1() { return v[0]; }
    public double getY1() { return v[1]; }
  }
  class SmoothQuadTo extends Segment { public SmoothQuadTo(double x, double y) { super(x, y); } }
  class ArcTo extends Segment { public ArcTo(double rx, double ry, double angle, double large, double sweep, double x, double y) { super(rx, ry, angle, large, sweep, x, y); } }
}
