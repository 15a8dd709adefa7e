/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

import javax.baja.sys.BSimple;

/** Space on each side, encoded "top,right,bottom,left". */
public final class BInsets extends BSimple
{
  public static final BInsets DEFAULT = new BInsets(0, 0, 0, 0);
  public BInsets(double top, double right, double bottom, double left) { this.top = top; this.right = right; this.bottom = bottom; this.left = left; }
  public String encodeToString() { return top + "," + right + "," + bottom + "," + left; }
  public BSimple decodeFromString(String s)
  {
    String[] p = s.split(",");
    return new BInsets(Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]), Double.parseDouble(p[3]));
  }
  public final double top, right, bottom, left;
}
