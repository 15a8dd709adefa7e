/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

import java.util.Arrays;

import javax.baja.sys.BSimple;

/**
 * A line: width, dash lengths (in pen widths), cap (101 butt, 102 square, 103 round) and join
 * (201 miter, 202 round, 203 bevel); encoded "2 dash=2,2 cap=round join=bevel".
 */
public final class BPen extends BSimple
{
  public static final BPen DEFAULT = new BPen(1, new double[0], 101, 201);
  private BPen(double width, double[] dash, int cap, int join) { this.width = width; this.dash = dash; this.cap = cap; this.join = join; }
  public double getWidth() { return width; }
  public double[] getDash() { return dash.clone(); }
  public int getCap() { return cap; }
  public int getJoin() { return join; }

  static final String[] CAPS = { "butt", "square", "round" }, JOINS = { "miter", "round", "bevel" };
  public String encodeToString()
  {
    StringBuilder s = new StringBuilder(Double.toString(width));
    if (dash.length > 0) s.append(" dash=").append(String.join(",", Arrays.stream(dash).mapToObj(Double::toString).toArray(String[]::new)));
    return s.append(" cap=").append(CAPS[cap - 101]).append(" join=").append(JOINS[join - 201]).toString();
  }
  public BSimple decodeFromString(String s)
  {
    String[] p = s.trim().split("\\s+");
    double[] dash = new double[0];
    int cap = 101, join = 201;
    for (int i = 1; i < p.length; i++)
    {
      String v = p[i].substring(p[i].indexOf('=') + 1);
      if (p[i].startsWith("dash=")) dash = Arrays.stream(v.split(",")).mapToDouble(Double::parseDouble).toArray();
      else if (p[i].startsWith("cap=")) cap = 101 + Arrays.asList(CAPS).indexOf(v);
      else if (p[i].startsWith("join=")) join = 201 + Arrays.asList(JOINS).indexOf(v);
    }
    return new BPen(Double.parseDouble(p[0]), dash, cap, join);
  }
  private final double width;
  private final double[] dash;
  private final int cap, join;
}
