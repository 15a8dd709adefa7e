/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

import javax.baja.sys.BSimple;

/** Width and height, encoded "w,h". */
public final class BSize extends BSimple
{
  public static final BSize DEFAULT = new BSize(0, 0);
  public static BSize make(double w, double h) { return new BSize(w, h); }
  private BSize(double w, double h) { this.w = w; this.h = h; }
  public double width() { return w; }
  public double height() { return h; }
  public String encodeToString() { return w + "," + h; }
  public BSimple decodeFromString(String s)
  {
    String[] p = s.split(",");
    return make(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
  }
  private final double w, h;
}
