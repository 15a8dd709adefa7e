/*
 * Renders a label widget as HTML in two phases. write emits empty placeholder elements, each with
 * a scoped id: a background, a background image, a border table, an image anchor holding a spacer
 * img, and a text anchor with left, text and right spans. update then emits script that fills
 * those ids with styles and properties taken from the BLabel and its layout. Because every element
 * is found through op.scope, update must run against markup written for the same op path.
 * Subclasses can override writeLabelText to change the text markup and keep the rest.
 */
package com.tridium.hx.px;

import com.tridium.ui.theme.Theme;
import com.tridium.web.WebUtil;

import java.io.IOException;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.RectGeom;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.enums.BAlign;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;

public class BHxPxLabel
  extends BHxPxWidget
{
  /**
   * Shared singleton. The renderer keeps no per-widget state; each call reads the widget from op.
   */
  public static final BHxPxLabel INSTANCE = new BHxPxLabel();

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BHxPxLabel.class);

  protected BHxPxLabel() {}

  public void write(HxOp op)
    throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();

    out.w("<div ")
        .attr("id", op.scope("background"))
        .attr("class", "hxpx-background")
        .w(">");
    out.w("</div>");

    out.w("<div ")
        .attr("id", op.scope("backgroundImage"))
        .attr("class", "hxpx-background-image")
        .w(">");
    out.w("</div>");

    out.w("<table ")
        .attr("id", op.scope("border"))
        .attr("class", "hxpx-border")
      .w(">");
    out.w("</table>");

    // The image has its own anchor so update can either place it absolutely or move the whole
    // anchor into the left or right float span.
    out.w("<a ")
        .attr("id", op.scope("aImage"))
        .w(">");
    // TODO what's the point of this image?
    out.w("<img ")
        .attr("src", "module://hx/com/tridium/hx/images/spacer.gif")
        .w(" style='border: 0px;' ")
        .attr("id", op.scope("img"))
        .w("/>");
    out.w("</a>");

    // The text anchor is written after the image anchor. The spacer src stays until update sets a
    // readable image.
    writeLabelText(op);

    //Append the onload
    String quote = HxUtil.getOuterQuote(op);
    StringBuffer buf = new StringBuffer();

    // The onload call wraps the widget path in the quote from HxUtil.getOuterQuote. With a single
    // quote it reads px.activeFix('path');.
    buf.append("px.activeFix(");
    buf.append(quote).append(op.getPath()).append(quote);
    buf.append(");");

    op.addOnload(buf.toString());
  }

  protected void writeLabelText(HxOp op)
    throws IOException
  {
    HtmlWriter out = op.getHtmlWriter();

    // The left and right spans float on each side of the text span, and update may move the image
    // anchor into one of them.
    out.w("<a ")
        .attr("id", op.scope("aText"))
        .w(">");

    out.w("<span ")
        .attr("id", op.scope("left"))
        .attr("style", "float: left")
        .w(">");
    out.w("</span>");

    out.w("<span ")
        .attr("id", op.scope("text"))
        .attr("class", "ux-select-none")
        .w(">");
    out.w("</span>");

    out.w("<span ")
        .attr("id", op.scope("right"))
        .attr("style", "float: right")
        .w(">");
    out.w("</span>");

    out.w("</a>");
  }

  public void update(int width, int height, boolean forcedUpdate, HxOp op)
    throws Exception
  {
    BLabel label = (BLabel)op.get();
    BLabel.Layout labelLayout = (BLabel.Layout)label.getLabelLayout();
    RectGeom iGeom = labelLayout.getImageGeom();
    RectGeom tGeom = labelLayout.getTextGeom();

    HtmlWriter out = op.getHtmlWriter();

    PropertiesCollection style = new PropertiesCollection.Styles();
    PropertiesCollection spanStyle = new PropertiesCollection.Styles();
    PropertiesCollection spanProperties = new PropertiesCollection.Properties();
    PropertiesCollection anchorStyle = new PropertiesCollection.Styles();
    PropertiesCollection imgAnchorStyle = new PropertiesCollection.Styles();
    PropertiesCollection imgStyle = new PropertiesCollection.Styles();
    PropertiesCollection imgProperties = new PropertiesCollection.Properties();
    PropertiesCollection properties = new PropertiesCollection.Properties();
    PropertiesCollection backgroundStyle = new PropertiesCollection.Styles();
    PropertiesCollection textIconAlignStyle = new PropertiesCollection.Styles();
    PropertiesCollection textAlignProperties = new PropertiesCollection.Styles();
    PropertiesCollection floatStyle = new PropertiesCollection.Styles();

    properties.append("className", "hxpx-label");

    // The image placement has three cases, and the first two need non-empty text. If
    // textToIconAlign is right and halign is right, the image goes to the left float. If
    // textToIconAlign is left and halign is center or left, it goes to the right float. Any other
    // case, including empty text, places it absolutely from the layout geometry.
    boolean floatImage = false;
    if ( !label.getText().isEmpty() &&
        label.getTextToIconAlign().equals(BAlign.right) &&
        label.getHalign().equals(BHalign.right))
    { // Move the image into the left float span
      floatImage = true;
      // The emitted script moves the image anchor element into the float span in the browser's
      // DOM.
      out.w("px.move('").w(op.scope("aImage")).w("','").w(op.scope("left")).w("');");
      // The icon gap becomes padding on the side facing the text. A gap of 4 gives padding-right:
      // 4px.
      floatStyle.add("padding-right", label.getTextIconGap() + "px");
      floatStyle.write(op.scope("left"), op);
    }
    else if ( !label.getText().isEmpty() &&
        ( ( label.getTextToIconAlign().equals(BAlign.left) &&
        label.getHalign().equals(BHalign.center)) ||
        ( label.getTextToIconAlign().equals(BAlign.left) &&
            label.getHalign().equals(BHalign.left)) ) )
    { // Move the image into the right float span
      floatImage = true;
      out.w("px.move('").w(op.scope("aImage")).w("','").w(op.scope("right")).w("');");
      floatStyle.add("padding-left", label.getTextIconGap() + "px");
      floatStyle.write(op.scope("right"), op);
    }
    else
    {
      // The sum is cast to int before it is appended, so 10.0 + 2.5 gives "12px".
      imgAnchorStyle.add("left",
          ((int)(iGeom.x() + labelLayout.getAlignmentOffsets().x()) + "px"));
    }
    // A floated image flows inside its span, so top and absolute positioning are set only for the
    // non-float case.
    if(!floatImage)
    {
      imgAnchorStyle.add("top",
          ((iGeom.y() + labelLayout.getAlignmentOffsets().y() + "px")));
      imgAnchorStyle.add("position", "absolute");
    }

    // The text's y plus the vertical offset, minus the line height, plus the font descent. For
    // example y 20, offset 0, line height 14 and descent 3 give 9.0, written as "9.0px".
    double spanTop = tGeom.y() + labelLayout.getAlignmentOffsets().y() - labelLayout.getLineHeight() + labelLayout.getLayoutFont().getDescent();
    anchorStyle.add("top",
        spanTop + "px");
    if(!label.getHalign().equals(BHalign.right))
    {
      anchorStyle.add("left",
          (tGeom.x() + labelLayout.getAlignmentOffsets().x() + "px"));
    }
    else
    {
      // Right-aligned text is anchored from the right edge. With width 100, text x 60, text width
      // 30 and offset 0, right becomes 10.0px.
      anchorStyle.add("right",
          label.getWidth() - (tGeom.width() +  tGeom.x() + labelLayout.getAlignmentOffsets().x()) + "px");
    }

      anchorStyle.add("position", "absolute");

    BAlign textIconAlign = label.getTextToIconAlign();

    spanProperties.add("innerHTML", label.getText());

    BOrd image = BOrd.NULL;
    // Only the first ord in the image list is used. It is dropped to NULL when its security target
    // can't be read by an op made for the resolved image.
    if(label.getImage().getOrdList().size() != 0)
    {
      image = label.getImage().getOrdList().get(0);

      OrdTarget imageTarget = image.resolve();
      if (!imageTarget.getSecurityTarget().canRead(op.make(new OrdTarget(op, imageTarget.get()))))
      {
        image = BOrd.NULL;
      }
    }
    if (image.isNull())
    {
      // With no image, the img is hidden and the background image is cleared.
      imgStyle.add("display", "none");
      backgroundStyle.add("backgroundImage", "");
    }
    else
    {
      String imageUrl = WebUtil.toUri(op, op.getRequest(), image);
      imgProperties.add("src", imageUrl);
      imgStyle.add("display", "block");
    }
    BBrush foreground = label.getForeground();
    // A disabled label swaps to the theme's disabled text brush and adds the pxDisabled class.
    if (!label.getEnabled())
    {
      foreground = Theme.label().getTextDisabled(label);
      properties.append("className", "pxDisabled");
    }

    BFont font = label.getFont();

    HxUtil.makeFont(foreground, font, spanStyle, properties, label.getWordWrapEnabled(), op);

    // The label of a border pane defaults to a white background.
    if (label.getParentWidget() instanceof BBorderPane &&
        (label == ((BBorderPane)label.getParentWidget()).getLabel()))
    {
      // A label that is its parent border pane's own label gets white as the default passed to
      // makeBackground.
      HxUtil.makeBackground(label.getBackground(), BBrush.makeSolid(BColor.white), backgroundStyle, op);
    }
    else
    {
      HxUtil.makeBackground(label.getBackground(), null, backgroundStyle, op);
    }

    HxUtil.makeAlignment(label.getHalign(), label.getValign(), style);
    HxUtil.makeAlignment(label.getHalign(), label.getValign(), textAlignProperties);
    // For center, textIconAlignStyle stays empty. Otherwise it carries only the vertical
    // alignment.
    if(!textIconAlign.equals(BAlign.center))
    {
      HxUtil.makeAlignment(null, label.getValign(), textIconAlignStyle);
    }

    style.add("cursor", "default");

    // Blinking is toggled on both the widget element and its img, using the label's blink value as
    // a boolean literal.
    out.w("px.toggleBlink([" +
        "document.getElementById('" + op.getPath() + "'), " +
        "document.getElementById('" + op.scope("img") + "')], " +
        label.getBlink() + ");\n");

    properties.write(op);

    spanStyle.write(op.scope("text"), op);
    spanProperties.write(op.scope("text"), op);


    style.write(op);

    imgStyle.write(op.scope("img"), op);
    imgProperties.write(op.scope("img"), op);

    imgAnchorStyle.write(op.scope("aImage"), op);
    anchorStyle.write(op.scope("aText"), op);

    backgroundStyle.write(op.scope("background"), op);

    // The target id is the lower-cased alignment name. For example, BAlign.left writes to
    // scope("left"), the left float span.
    textIconAlignStyle.write(op.scope(textIconAlign.toString().toLowerCase()), op);

    textAlignProperties.write(op.scope("center"), op);
  }
}
