/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

import javax.baja.sys.BSimple;

/** The line "x1,y1,x2,y2" and ellipse "x,y,w,h" geometries: four numbers each. */
public final class BGeoms
{
  static double[] numbers(String s, int count)
  {
    String[] p = s.trim().split("[,\\s]+");
    if (p.length != count) throw new IllegalArgumentException(count + " numbers: " + s);
    double[] v = new double[count];
    for (int i = 0; i < count; i++) v[i] = Double.parseDouble(p[i]);
    return v;
  }

  abstract static class Four extends BSimple
  {
    Four(double[] v) { this.v = v; }
    public String encodeToString() { return v[0] + "," + v[1] + "," + v[2] + "," + v[3]; }
    final double[] v;
  }

  public static final class BLineGeom extends Four implements ILineGeom
  {
    public static final BLineGeom DEFAULT = new BLineGeom(new double[4]);
    private BLineGeom(double[] v) { super(v); }
    public double x1() { return v[0]; }
    public double y1() { return v[1]; }
    public double x2() { return v[2]; }
    public double y2() { return v[3]; }
    public BSimple decodeFromString(String s) { return new BLineGeom(numbers(s, 4)); }
  }

  public static final class BEllipseGeom extends Four implements IEllipseGeom
  {
    public static final BEllipseGeom DEFAULT = new BEllipseGeom(new double[4]);
    private BEllipseGeom(double[] v) { super(v); }
    public double x() { return v[0]; }
    public double y() { return v[1]; }
    public double width() { return v[2]; }
    public double height() { return v[3]; }
    public BSimple decodeFromString(String s) { return new BEllipseGeom(numbers(s, 4)); }
  }
}
