/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

public class RectGeom implements IRectGeom
{
  public RectGeom(double x, double y, double width, double height) { this.x = x; this.y = y; this.width = width; this.height = height; }
  public double x() { return x; }
  public double y() { return y; }
  public double width() { return width; }
  public double height() { return height; }
  public String toString() { return x + "," + y + "," + width + "," + height; }
  public double x, y, width, height;
}
