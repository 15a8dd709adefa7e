/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * How an area is painted: a solid color, an image ("image(ord)" or "image(ord,tile)"), or a
 * gradient: "linearGradient(angle, offset color, ...)" or "radialGradient(x y radius, offset
 * color, ...)" with the center and radius in percent; "null" paints nothing.
 */
public final class BBrush extends BSimple
{
  public static final BBrush NULL = new BBrush(null);
  public static final BBrush DEFAULT = NULL;
  public static BBrush makeSolid(BColor c) { return new BBrush(new Solid(c)); }
  public static BBrush make(Paint paint) { return new BBrush(paint); }
  private BBrush(Paint paint) { this.paint = paint; }

  public Paint getPaint() { return paint; }
  public boolean isNull() { return paint == null; }

  public String encodeToString() { return paint == null ? "null" : paint.encode(); }
  public BSimple decodeFromString(String s)
  {
    s = s.trim();
    if (s.equals("null")) return NULL;
    if (s.startsWith("image(")) 
    {
      String[] a = s.substring(6, s.length() - 1).split(",");
      return make(new Image(BImage.make(a[0].trim()), a.length > 1 ? Integer.parseInt(a[1].trim()) : 0));
    }
    if (s.startsWith("linearGradient(") || s.startsWith("radialGradient("))
    {
      String[] a = s.substring(s.indexOf('(') + 1, s.length() - 1).split(",");
      Stop[] stops = new Stop[a.length - 1];
      for (int i = 1; i < a.length; i++)
      {
        String[] st = a[i].trim().split("\\s+");
        stops[i - 1] = new Stop(Double.parseDouble(st[0]), BColor.make(st[1]));
      }
      String[] g = a[0].trim().split("\\s+");
      if (s.startsWith("linear")) return make(new LinearGradient(Double.parseDouble(g[0]), stops));
      return make(new RadialGradient(new Point(Double.parseDouble(g[0]), Double.parseDouble(g[1])), Double.parseDouble(g[2]), stops));
    }
    return makeSolid(BColor.make(s));
  }

  public abstract static class Paint
  {
    abstract String encode();
  }

  public static class Solid extends Paint
  {
    public Solid(BColor color) { this.color = color; }
    public BColor getColor() { return color; }
    String encode() { return color.encodeToString(); }
    private final BColor color;
  }

  public static class Image extends Paint
  {
    public Image(BImage image, int tile) { this.image = image; this.tile = tile; }
    public BImage getImage() { return image; }
    /** 0 for one image, 1 to tile it. */
    public int getTile() { return tile; }
    String encode() { return "image(" + image.getOrdList().get(0) + "," + tile + ")"; }
    private final BImage image;
    private final int tile;
  }

  public static class Stop
  {
    public Stop(double offset, BColor color) { this.offset = offset; this.color = color; }
    public double getOffset() { return offset; }
    public BColor getColor() { return color; }
    private final double offset;
    private final BColor color;
  }

  public abstract static class Gradient extends Paint
  {
    Gradient(Stop[] stops) { this.stops = stops; }
    public Stop[] getStops() { return stops.clone(); }
    String stops()
    {
      StringBuilder s = new StringBuilder();
      for (Stop st : stops) s.append(", ").append(st.getOffset()).append(' ').append(st.getColor().encodeToString());
      return s.toString();
    }
    private final Stop[] stops;
  }

  public static class LinearGradient extends Gradient
  {
    public LinearGradient(double angle, Stop[] stops) { super(stops); this.angle = angle; }
    /** Degrees from the vertical. */
    public double getAngle() { return angle; }
    String encode() { return "linearGradient(" + angle + stops() + ")"; }
    private final double angle;
  }

  public static class RadialGradient extends Gradient
  {
    public RadialGradient(Point center, double radius, Stop[] stops) { super(stops); this.center = center; this.radius = radius; }
    public Point getCenter() { return center; }
    public double getRadius() { return radius; }
    String encode() { return "radialGradient(" + center.x + " " + center.y + " " + radius + stops() + ")"; }
    private final Point center;
    private final double radius;
  }

  public static final Type TYPE = Sys.loadType(BBrush.class);
  private final Paint paint;
}
