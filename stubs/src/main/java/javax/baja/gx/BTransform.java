/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

/** A list of transforms applied in order: translate (case 1), scale (2), rotate in degrees (3). */
public final class BTransform
{
  public static BTransform make(Transform[] list) { return new BTransform(list); }
  public static BTransform makeTranslate(double x, double y) { return make(new Transform[] { new Translate(x, y) }); }
  private BTransform(Transform[] list) { this.list = list; }
  public Transform[] getTransforms() { return list.clone(); }
  private final Transform[] list;

  public abstract static class Transform
  {
    public abstract int getTransformCase();
  }
  public static class Translate extends Transform
  {
    public Translate(double x, double y) { this.x = x; this.y = y; }
    public int getTransformCase() { return 1; }
    public double getX() { return x; }
    public double getY() { return y; }
    private final double x, y;
  }
  public static class Scale extends Transform
  {
    public Scale(double x, double y) { this.x = x; this.y = y; }
    public int getTransformCase() { return 2; }
    public double getX() { return x; }
    public double getY() { return y; }
    private final double x, y;
  }
  public static class Rotate extends Transform
  {
    public Rotate(double angle) { this.angle = angle; }
    public int getTransformCase() { return 3; }
    public double getAngle() { return angle; }
    private final double angle;
  }
}
