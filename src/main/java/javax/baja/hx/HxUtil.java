package javax.baja.hx;

import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.tridium.web.WebUtil;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.OrdTarget;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

/**
 * HxUtil holds the helpers the hx views share.
 */
public final class HxUtil
{
  private HxUtil() {}

  /**
   * The href of the page that shows an ord.
   */
  public static String encodeURLForHref(String ord)
  {
    // URLEncoder form-encodes the whole ord so it fits in one query value: spaces become '+' and
    // ':', '|' and '/' become %3A, %7C and %2F. For example, "slot:/A B" gives
    // "/ord?ord=slot%3A%2FA+B".
    return "/ord?ord=" + URLEncoder.encode(ord, StandardCharsets.UTF_8);
  }

  public static void makeImage(BImage image, HxOp op) { makeImage(image, "", op); }

  /**
   * Writes an img of the image's first ord, with the given attributes; nothing for no image.
   */
  public static void makeImage(BImage image, String attrs, HxOp op)
  {
    // A null image, or one whose isNull is true, writes no markup at all.
    if (image == null || image.isNull()) return;
    HtmlWriter out = op.getHtmlWriter();
    // Only the first ord of the image's list is used. attrs goes in as written, so callers pass
    // complete attribute text.
    out.w("<img alt='' ").attr("src", image.getOrdList().get(0)).w(" ").w(attrs).w("/>");
  }

  /**
   * Adds touch scrolling to the element on load.
   */
  public static void addTouchScroll(String id, HxOp op) { op.addOnload("hx.addTouchScroll(\"" + id + "\");"); }

  /**
   * The text escaped for a single- or double-quoted JavaScript string.
   */
  public static String escapeJsStringLiteral(String s) { return PropertiesCollection.escape(s).replace("\"", "\\\""); }

  /**
   * The quote that encloses a string in script written into the page.
   */
  public static String getOuterQuote(HxOp op) { return "\""; }

  /**
   * The target of the same ord without the request it was resolved in.
   */
  public static OrdTarget getMinimalOrdTarget(OrdTarget target) { return target.getOrd().resolve(); }

  /**
   * How often, in milliseconds, the browser polls for updates.
   */
  public static int getPollFreq() { return 2000; }

  /**
   * A widget is visible when it and all the widgets it is in are.
   */
  public static boolean isWidgetEffectivelyVisible(BWidget widget)
  {
    // Walks up through the parents. The root's null parent ends the loop, so any hidden ancestor
    // hides the widget.
    for (BWidget w = widget; w != null; w = w.getParentWidget())
      if (!w.getVisible()) return false;
    return true;
  }

  /**
   * Styles the background with the brush, or the default brush when it is null: a color or
   * an image; no brush clears the background.
   */
  public static void makeBackground(BBrush brush, BBrush dflt, PropertiesCollection style, HxOp op)
  {
    // The default is used both for a null brush and for a null-valued brush. The default may
    // itself be null, and then the background is cleared.
    if (brush == null || brush.isNull()) brush = dflt;
    BBrush.Paint paint = brush == null ? null : brush.getPaint();
    if (paint instanceof BBrush.Solid)
      style.add("backgroundColor", css(((BBrush.Solid)paint).getColor()));
    else if (paint instanceof BBrush.Image)
    {
      BBrush.Image image = (BBrush.Image)paint;
      style.add("backgroundImage", "url(" + WebUtil.toUri(op, op.getRequest(), image.getImage().getOrdList().get(0)) + ")");
      // Only a tile value of 1 repeats the image; every other value gives no-repeat.
      style.add("backgroundRepeat", image.getTile() == 1 ? "repeat" : "no-repeat");
    }
    else if (paint instanceof BBrush.Gradient)
      style.addUnsafe("background", makeGradientString((BBrush.Gradient)paint));
    else
      style.add("background", "");
  }

  /**
   * The color of a solid brush, or the first color of a gradient, else the default.
   */
  public static BColor makeColor(BBrush brush, BColor dflt)
  {
    BBrush.Paint paint = brush == null ? null : brush.getPaint();
    if (paint instanceof BBrush.Solid) return ((BBrush.Solid)paint).getColor();
    // A gradient without stops falls through to the default.
    if (paint instanceof BBrush.Gradient && ((BBrush.Gradient)paint).getStops().length > 0) return ((BBrush.Gradient)paint).getStops()[0].getColor();
    return dflt;
  }

  /**
   * The CSS font of a font, such as "bold italic 12pt Tahoma".
   */
  public static String makeFont(BFont font)
  {
    return (font.isBold() ? "bold " : "") + (font.isItalic() ? "italic " : "") + font.getSize() + "pt " + font.getName();
  }

  /**
   * The CSS gradient of a gradient paint.
   */
  public static String makeGradientString(BBrush.Gradient gradient)
  {
    StringBuilder s = new StringBuilder();
    if (gradient instanceof BBrush.LinearGradient)
      s.append("linear-gradient(").append(((BBrush.LinearGradient)gradient).getAngle()).append("deg");
    else
    {
      BBrush.RadialGradient radial = (BBrush.RadialGradient)gradient;
      // The center is written as percentages of the box, as in "circle at x% y%".
      s.append("radial-gradient(circle at ").append(radial.getCenter().x()).append("% ").append(radial.getCenter().y()).append('%');
    }
    for (BBrush.Stop stop : gradient.getStops())
      s.append(", ").append(css(stop.getColor())).append(' ').append(stop.getOffset() * 100).append('%');
    return s.append(')').toString();
  }

  /**
   * Styles the border: its width, style and color.
   */
  public static void makeBorder(BBorder border, PropertiesCollection style)
  {
    // The width is truncated to whole pixels: 1.7 gives "1px".
    style.add("borderWidth", (int)border.getWidth() + "px");
    style.add("borderStyle", border.getStyle());
    style.add("borderColor", css(border.getColor()));
  }

  public static void makePadding(BInsets insets, PropertiesCollection style) { makeInsets("padding", insets, style); }

  public static void makeMargin(BInsets insets, PropertiesCollection style) { makeInsets("margin", insets, style); }

  private static void makeInsets(String name, BInsets insets, PropertiesCollection style)
  {
    // Each inset is truncated to whole pixels, as the border width is.
    style.add(name + "Top", (int)insets.top + "px");
    style.add(name + "Right", (int)insets.right + "px");
    style.add(name + "Bottom", (int)insets.bottom + "px");
    style.add(name + "Left", (int)insets.left + "px");
  }

  /**
   * Styles the text: color of the foreground, the font, and wrapping.
   */
  public static void makeFont(BBrush foreground, BFont font, PropertiesCollection style, PropertiesCollection properties, boolean wordWrap, HxOp op)
  {
    // Only a solid foreground sets the text color; other paints leave it as it was.
    if (foreground != null && foreground.getPaint() instanceof BBrush.Solid)
      style.add("color", css(((BBrush.Solid)foreground.getPaint()).getColor()));
    if (font != null && !font.isNull())
    {
      style.add("fontFamily", font.getName());
      style.add("fontSize", font.getSize() + "pt");
      style.add("fontWeight", font.isBold() ? "bold" : "normal");
      style.add("fontStyle", font.isItalic() ? "italic" : "normal");
      style.add("textDecoration", font.isUnderline() ? "underline" : "none");
    }
    // whiteSpace is set on every call, with or without a font.
    style.add("whiteSpace", wordWrap ? "normal" : "nowrap");
  }

  /**
   * Styles the horizontal (unless null) and vertical alignment of the text.
   */
  public static void makeAlignment(BHalign halign, BValign valign, PropertiesCollection style)
  {
    // fill becomes justify; the other tags are used as CSS values unchanged.
    if (halign != null) style.add("textAlign", halign.equals(BHalign.fill) ? "justify" : halign.getTag());
    // center becomes middle and fill becomes baseline; the other tags pass through.
    style.add("verticalAlign", valign.equals(BValign.center) ? "middle" : valign.equals(BValign.fill) ? "baseline" : valign.getTag());
  }

  /**
   * A null color becomes transparent, so no color is never written as a value.
   */
  private static String css(BColor color) { return color.isNull() ? "transparent" : color.toHtmlStringWithAlpha(); }

  /**
   * Writes an img of the image like makeImage, with a width and height when given.
   */
  public static void makeImageJS(BImage image, String attrs, String width, String height, HxOp op)
  {
    // A null width or height adds no attribute. Given values go inside single quotes as written.
    makeImage(image, attrs + (width == null ? "" : " width='" + width + "'") + (height == null ? "" : " height='" + height + "'"), op);
  }

  /**
   * Points the op's writer at a buffer for onload code, until finishOnloadWriter adds what
   * was written to the page's onload and restores the writer.
   */
  public static Writer startOnloadWriter(HxOp op)
  {
    // From here until finishOnloadWriter, everything the op writes goes to the buffer instead of
    // the page.
    OnloadWriter onload = new OnloadWriter(op.getHtmlWriter());
    op.setHtmlWriter(onload);
    return onload;
  }

  public static void finishOnloadWriter(Writer writer, HxOp op)
  {
    // The writer must be the one startOnloadWriter returned; any other writer fails this cast.
    OnloadWriter onload = (OnloadWriter)writer;
    // The flush makes sure anything the writer still holds reaches buf before it is read.
    onload.flush();
    op.addOnload(onload.buf.toString());
    // This restores the writer that was current at start. Nested start/finish pairs must therefore
    // finish in reverse order.
    op.setHtmlWriter(onload.replaced);
  }

  private static class OnloadWriter
    extends HtmlWriter
  {
    OnloadWriter(HtmlWriter replaced)
    {
      // The private constructor lets one StringWriter serve both as the super's target and as buf.
      this(new StringWriter(), replaced);
    }

    private OnloadWriter(StringWriter buf, HtmlWriter replaced)
    {
      super(buf);
      this.buf = buf;
      this.replaced = replaced;
    }

    final StringWriter buf;
    final HtmlWriter replaced;
  }
}
