/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BSimple;

/** A path in SVG path syntax with absolute commands M L C S Q T A Z, e.g. "M 0 0 L 10 0 Z". */
public final class BPathGeom extends BSimple implements IPathGeom
{
  public static final BPathGeom DEFAULT = new BPathGeom("", new ArrayList<>());
  private BPathGeom(String text, List<Segment> segments) { this.text = text; this.segments = segments; }

  public int size() { return segments.size(); }
  public Segment segment(int i) { return segments.get(i); }
  public IRectGeom bounds()
  {
    double x0 = Double.MAX_VALUE, y0 = Double.MAX_VALUE, x1 = -Double.MAX_VALUE, y1 = -Double.MAX_VALUE;
    for (Segment s : segments)
      if (!(s instanceof ClosePath)) { x0 = Math.min(x0, s.getX()); y0 = Math.min(y0, s.getY()); x1 = Math.max(x1, s.getX()); y1 = Math.max(y1, s.getY()); }
    return segments.isEmpty() ? new RectGeom(0, 0, 0, 0) : new RectGeom(x0, y0, x1 - x0, y1 - y0);
  }

  public String encodeToString() { return text; }
  public BSimple decodeFromString(String s)
  {
    String[] t = s.trim().replaceAll("([A-Za-z])", " $1 ").trim().split("[,\\s]+");
    List<Segment> list = new ArrayList<>();
    for (int i = 0; i < t.length; )
    {
      String c = t[i++];
      double[] v = new double[c.equals("Z") ? 0 : "MLT".contains(c) ? 2 : "SQ".contains(c) ? 4 : c.equals("C") ? 6 : 7];
      for (int j = 0; j < v.length; j++) v[j] = Double.parseDouble(t[i++]);
      switch (c)
      {
        case "M": list.add(new MoveTo(v[0], v[1])); break;
        case "L": list.add(new LineTo(v[0], v[1])); break;
        case "C": list.add(new CurveTo(v[0], v[1], v[2], v[3], v[4], v[5])); break;
        case "S": list.add(new SmoothCurveTo(v[0], v[1], v[2], v[3])); break;
        case "Q": list.add(new QuadTo(v[0], v[1], v[2], v[3])); break;
        case "T": list.add(new SmoothQuadTo(v[0], v[1])); break;
        case "A": list.add(new ArcTo(v[0], v[1], v[2], v[3], v[4], v[5], v[6])); break;
        case "Z": list.add(new ClosePath()); break;
        default: throw new IllegalArgumentException("path command " + c);
      }
    }
    return new BPathGeom(s, list);
  }
  private final String text;
  private final List<Segment> segments;
}
