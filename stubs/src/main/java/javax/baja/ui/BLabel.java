/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.Point;
import javax.baja.gx.RectGeom;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BAlign;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

/** Text and an image; the layout places them in the label's bounds as its alignments say. */
public class BLabel extends BWidget
{
  public static final Property text = newProperty(0, BString.DEFAULT);
  public static final Property image = newProperty(0, BImage.NULL);
  public static final Property foreground = newProperty(0, BBrush.makeSolid(BColor.black));
  public static final Property background = newProperty(0, BBrush.NULL);
  public static final Property font = newProperty(0, BFont.DEFAULT);
  public static final Property halign = newProperty(0, BHalign.center);
  public static final Property valign = newProperty(0, BValign.center);
  public static final Property textToIconAlign = newProperty(0, BAlign.right);
  public static final Property textIconGap = newProperty(0, BInteger.make(4));
  public static final Property wordWrapEnabled = newProperty(0, BBoolean.FALSE);
  public static final Property blink = newProperty(0, BBoolean.FALSE);

  public String getText() { return get(text).toString(); }
  public BImage getImage() { return (BImage)get(image); }
  public BBrush getForeground() { return (BBrush)get(foreground); }
  public BBrush getBackground() { return (BBrush)get(background); }
  public BFont getFont() { return (BFont)get(font); }
  public BHalign getHalign() { return (BHalign)get(halign); }
  public BValign getValign() { return (BValign)get(valign); }
  public BAlign getTextToIconAlign() { return (BAlign)get(textToIconAlign); }
  public int getTextIconGap() { return ((BInteger)get(textIconGap)).getInt(); }
  public boolean getWordWrapEnabled() { return ((BBoolean)get(wordWrapEnabled)).getBoolean(); }
  public boolean getBlink() { return ((BBoolean)get(blink)).getBoolean(); }

  public Object getLabelLayout() { return new Layout(); }

  /** Image then text on one line (image 16x16 when there is one), offset by the alignment. */
  public class Layout
  {
    Layout()
    {
      BFont f = getFont();
      boolean hasImage = !getImage().isNull();
      // Here the image is always laid out as 16 by 16, whatever its own size, unlike the real
      // label, which lays out the image at its actual dimensions.
      double iw = hasImage ? 16 : 0;
      double tx = hasImage && !getText().isEmpty() ? iw + getTextIconGap() : iw;
      imageGeom = new RectGeom(0, 0, iw, iw);
      textGeom = new RectGeom(tx, f.getHeight(), f.width(getText()), f.getHeight());
      double cw = tx + textGeom.width(), ch = Math.max(iw, f.getHeight());
      offsets = new Point(offset(getHalign().getTag(), getWidth() - cw), offset(getValign().getTag(), getHeight() - ch));
    }
    private double offset(String align, double spare)
    {
      return align.equals("center") ? spare / 2 : align.equals("right") || align.equals("bottom") ? spare : 0;
    }
    public RectGeom getImageGeom() { return imageGeom; }
    public RectGeom getTextGeom() { return textGeom; }
    public Point getAlignmentOffsets() { return offsets; }
    public double getLineHeight() { return getFont().getHeight(); }
    public BFont getLayoutFont() { return getFont(); }
    private final RectGeom imageGeom, textGeom;
    private final Point offsets;
  }

  public static final Type TYPE = Sys.loadType(BLabel.class);
}
