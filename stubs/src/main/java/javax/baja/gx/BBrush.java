/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** How an area is painted: a solid color or an image ("image(ord)" or "image(ord,tile)"); "null" paints nothing. */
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

  public static final Type TYPE = Sys.loadType(BBrush.class);
  private final Paint paint;
}
