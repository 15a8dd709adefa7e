package javax.baja.hx;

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
}
