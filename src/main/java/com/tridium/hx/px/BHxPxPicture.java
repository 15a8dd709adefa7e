/*
 * Shows a picture widget's image in the browser. write emits a single img with a spacer source and
 * a scoped id. update resolves the first ord of the picture's image and checks read access. If it
 * is readable, update emits a px.updatePictureImage call with the escaped URL, the img id, the
 * scale tag, the width and height passed in, and the alignment tags. Otherwise it hides the img.
 */
package com.tridium.hx.px;

import com.tridium.web.WebUtil;

import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BPicture;

/**
 * Standard picture widget.
 */
public class BHxPxPicture
  extends BHxPxWidget
{
/**
 * Singleton
 */
  public static final BHxPxPicture INSTANCE = new BHxPxPicture();

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BHxPxPicture.class);

  protected BHxPxPicture() {}

  /**
   * Render.
   */
  public void write(HxOp op)
    throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();

    //<img> element for the picture
    out.w("<img ")
        .attr("src", "module://hx/com/tridium/hx/images/spacer.gif")
        .attr("style", "border: 0px;")
        .attr("id", op.scope("img"))
        .w("/>");
  }

  /**
   * Updates the picture's image, or hides it when there is none to show.
   */
  public void update(int width, int height, boolean forcedUpdate, HxOp op)
    throws Exception{
    // Any exception from the cast, resolution or writing is printed and swallowed, so update
    // returns normally and any script already written stays.
    try{
      BPicture picture = (BPicture)op.get();

      HtmlWriter out = op.getHtmlWriter();

      BOrd image = BOrd.NULL;
      // Only the first ord is considered, and it becomes NULL when the resolved image fails the
      // read check for an op made on it.
      if( picture.getImage().getOrdList().size() != 0){
        image = picture.getImage().getOrdList().get(0);
        OrdTarget imageTarget = image.resolve();
        if (!imageTarget.getSecurityTarget().canRead(op.make(new OrdTarget(op, imageTarget.get()))))
          image = BOrd.NULL;
      }


      if(!image.isNull()){
        // The URL is escaped because it is placed inside a single-quoted JavaScript string
        // literal.
        String imgSrc = HxUtil.escapeJsStringLiteral(WebUtil.toUri(op, op.getRequest(), image));
        String imgId = op.scope("img");
        String scale = picture.getScale().getTag();
        String halign = picture.getHalign().getTag();
        String valign = picture.getValign().getTag();

        // The output has the form
        // px.updatePictureImage('src','id','scale',w,h,'halign','valign');, with w and h written
        // unquoted as numbers.
        out.w("px.updatePictureImage(")
            .w("'").w(imgSrc).w("'").w(",")
            .w("'").w(imgId).w("'").w(",")
            .w("'").w(scale).w("'").w(",")
            .w(width).w(",")
            .w(height).w(",")
            .w("'").w(halign).w("'").w(",")
            .w("'").w(valign).w("'")
        .w(");");

      }
      else{
        PropertiesCollection imageStyle = new PropertiesCollection.Styles();
        imageStyle.add("display", "none");
        imageStyle.write(op.scope("img"), op);
      }
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }
}
