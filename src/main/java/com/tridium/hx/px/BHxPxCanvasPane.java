package com.tridium.hx.px;

import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BCanvasPane;

/**
 * BHxPxCanvasPane is the px encoder for CanvasPane.
 *
 */
public class BHxPxCanvasPane
  extends BHxPxWidget
{

  /**
   * Singleton instance for BHxPxCanvasPane
   */
  public static final BHxPxCanvasPane INSTANCE = new BHxPxCanvasPane();
  
  /**
   * @see javax.baja.sys.BObject#getType()
   */
  public Type getType() { return TYPE; }

  /**
   * Type value for this object
   */
  public static final Type TYPE = Sys.loadType(BHxPxCanvasPane.class);
  
  /**
   * Internal constructor.  Use INSTANCE to get singleton
   */
  protected BHxPxCanvasPane() { }    
  
  /**
   * Write the body of the widget.
   * @param op HxOp instance
   * @throws Exception on errors
   */
  public void write(HxOp op) throws Exception
  {
	    HtmlWriter out = op.getHtmlWriter();
	    out.w("<div ").attr("id", op.scope("view")).w("></div>");
  }
  
  /**
   * Send the dynamic styles and properties for the instance.
   * @param width width in pixels
   * @param height height in pixels
   * @param forcedUpdate true to force an update
   * @param op HxOp instance
   * @throws Exception on errors
   */
  public void update(int width, int height, boolean forcedUpdate, HxOp op) throws Exception
  {
    BCanvasPane pane = (BCanvasPane)op.get();

    //properties used to append updated styles
    PropertiesCollection style = new PropertiesCollection.Styles();  
    PropertiesCollection view = new PropertiesCollection.Styles();  
   
    //handle background
    HxUtil.makeBackground(pane.getBackground(), null, style, op);  
    view.add("width", (int)(pane.getViewSize().width()) + "px");
    view.add("height", (int)(pane.getViewSize().height()) + "px");
    view.add("position", "relative");
    
    // Vertical offset of the view inside the pane; center uses half the spare height, so pane 300
    // and view 200 gives top "50px".
    if (pane.getValign().equals(BValign.top)) {
    	view.add("top", "0px");
    } else if (pane.getValign().equals(BValign.center)) {
    	view.add("top", (int)((pane.getHeight() - pane.getViewSize().height()) / 2) + "px");
    } else if (pane.getValign().equals(BValign.bottom)) {
    	// Bottom alignment is not cast to int, so the offset may be written with a fractional
    	// part; a view larger than the pane gives a negative offset.
    	view.add("top", (pane.getHeight() - pane.getViewSize().height()) + "px");
    }
    
    if (pane.getHalign().equals(BHalign.left)) {
    	view.add("left", "0px");
    } else if (pane.getHalign().equals(BHalign.center)) {
    	view.add("left", (int)((pane.getWidth() - pane.getViewSize().width()) / 2) + "px");
    } else if (pane.getHalign().equals(BHalign.right)) {
    	view.add("left", (pane.getWidth() - pane.getViewSize().width()) + "px");
    }
    
    HtmlWriter out = op.getHtmlWriter();
    // The scale tag, view size and alignment tags are passed to the client script so it can
    // rescale the view there.
    out.w("px.scaleCanvasPane('").w(op.getPath()).w("','").w(pane.getScale().getTag()).w("',").w((int) pane.getViewSize().width()).w(",").w((int) pane.getViewSize().height()).w(",'").w(pane.getHalign().getTag()).w("','").w(pane.getValign().getTag()).w("');");
    style.write(op);
	view.write(op.scope("view"), op);
  }



}
