/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

public class Point
{
  public Point(double x, double y) { this.x = x; this.y = y; }
  public double x() { return x; }
  public double y() { return y; }
  public double x, y;
}
