/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** An RGBA color, encoded "#rrggbb" or "#rrggbbaa" ("#rgb" is read too); NULL is no color. */
public final class BColor extends BSimple
{
  public static BColor make(int r, int g, int b) { return make(r, g, b, 255); }
  public static BColor make(int r, int g, int b, int a) { return new BColor(r, g, b, a); }
  public static BColor make(String s) { return (BColor)NULL.decodeFromString(s); }

  public static final BColor NULL = new BColor(0, 0, 0, -1);
  public static final BColor DEFAULT = NULL;
  public static final BColor black = make(0, 0, 0);
  public static final BColor white = make(255, 255, 255);
  public static final BColor gray = make(128, 128, 128);
  public static final BColor lightGray = make(211, 211, 211);
  public static final BColor lightGrey = lightGray;
  public static final BColor transparent = make(0, 0, 0, 0);

  private BColor(int r, int g, int b, int a) { this.r = r; this.g = g; this.b = b; this.a = a; }

  public boolean isNull() { return a < 0; }
  public BBrush toBrush() { return BBrush.makeSolid(this); }
  public int getRed() { return r; }
  public int getGreen() { return g; }
  public int getBlue() { return b; }
  public int getAlpha() { return a; }
  /** "#rrggbb" */
  public String toHtmlString() { return String.format("#%02x%02x%02x", r, g, b); }
  /** CSS "rgba(r,g,b,alpha)" with alpha 0 to 1 */
  public String toHtmlStringWithAlpha() { return "rgba(" + r + "," + g + "," + b + "," + (a / 255.0) + ")"; }

  public String encodeToString() { return isNull() ? "null" : a == 255 ? toHtmlString() : toHtmlString() + String.format("%02x", a); }
  public BSimple decodeFromString(String s)
  {
    if (s.equals("null")) return NULL;
    if (s.length() == 4) s = "#" + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2) + s.charAt(3) + s.charAt(3);
    int v = (int)Long.parseLong(s.substring(1, 7), 16);
    int alpha = s.length() > 7 ? Integer.parseInt(s.substring(7, 9), 16) : 255;
    return make(v >> 16 & 255, v >> 8 & 255, v & 255, alpha);
  }

  public static final Type TYPE = Sys.loadType(BColor.class);
  private final int r, g, b, a;
}
