/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui;

import javax.baja.gx.BColor;
import javax.baja.sys.BSimple;

/** A line around a box, encoded "width style color" such as "1 solid #000000"; "none" draws none. */
public final class BBorder extends BSimple
{
  public static final BBorder NULL = new BBorder(0, "none", BColor.NULL);
  public static final BBorder DEFAULT = NULL;
  private BBorder(double width, String style, BColor color) { this.width = width; this.style = style; this.color = color; }
  public double getWidth() { return width; }
  public String getStyle() { return style; }
  public BColor getColor() { return color; }
  public boolean isNull() { return this == NULL; }
  public String encodeToString() { return isNull() ? "none" : width + " " + style + " " + color.encodeToString(); }
  public BSimple decodeFromString(String s)
  {
    if (s.trim().equals("none")) return NULL;
    String[] p = s.trim().split("\\s+");
    return new BBorder(Double.parseDouble(p[0]), p[1], BColor.make(p[2]));
  }
  private final double width;
  private final String style;
  private final BColor color;
}
