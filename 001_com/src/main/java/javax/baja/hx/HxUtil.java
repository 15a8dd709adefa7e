package javax.baja.hx;

import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.baja.gx.BImage;
import javax.baja.io.HtmlWriter;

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
    return "/ord?ord=" + URLEncoder.encode(ord, StandardCharsets.UTF_8);
  }

  public static void makeImage(BImage image, HxOp op) { makeImage(image, "", op); }

  /**
   * Writes an img of the image's first ord, with the given attributes; nothing for no image.
   */
  public static void makeImage(BImage image, String attrs, HxOp op)
  {
    if (image == null || image.isNull()) return;
    HtmlWriter out = op.getHtmlWriter();
    out.w("<img alt='' ").attr("src", image.getOrdList().get(0)).w(" ").w(attrs).w("/>");
  }

  /**
   * Writes an img of the image like makeImage, with a width and height when given.
   */
  public static void makeImageJS(BImage image, String attrs, String width, String height, HxOp op)
  {
    makeImage(image, attrs + (width == null ? "" : " width='" + width + "'") + (height == null ? "" : " height='" + height + "'"), op);
  }

  /**
   * Points the op's writer at a buffer for onload code, until finishOnloadWriter adds what
   * was written to the page's onload and restores the writer.
   */
  public static Writer startOnloadWriter(HxOp op)
  {
    OnloadWriter onload = new OnloadWriter(op.getHtmlWriter());
    op.setHtmlWriter(onload);
    return onload;
  }

  public static void finishOnloadWriter(Writer writer, HxOp op)
  {
    OnloadWriter onload = (OnloadWriter)writer;
    onload.flush();
    op.addOnload(onload.buf.toString());
    op.setHtmlWriter(onload.replaced);
  }

  private static class OnloadWriter
    extends HtmlWriter
  {
    OnloadWriter(HtmlWriter replaced)
    {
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
