package com.tridium.hx.px;

import javax.baja.gx.Point;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BBorderPane;

/**
 * BHxPxBorderPane is the px encoder for BorderPane.
 *
 */
public class BHxPxBorderPane
  extends BHxPxWidget
{

  /**
   * Singleton instance for BHxPxBorderPane
   */
  public static final BHxPxBorderPane INSTANCE = new BHxPxBorderPane();
  
  /**
   * @see javax.baja.sys.BObject#getType()
   */
  public Type getType() { return TYPE; }

  /**
   * Type value for this object
   */
  public static final Type TYPE = Sys.loadType(BHxPxBorderPane.class);
  
  /**
   * Internal constructor.  Use INSTANCE to get singleton
   */
  protected BHxPxBorderPane() { }  

  /**
   * Write the body of the widget.
   * @param op HxOp instance
   * @throws Exception on errors
   */
  public void write(HxOp op) throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    out.w("<table ").attr("id", op.scope("table")).w(" cellspacing='0' cellpadding='0' border='0' width='100%' height='100%'>");
    out.w("<tr><td ").attr("id", op.scope("padding1")).w("></td></tr>");
    out.w("<tr><td ").attr("id", op.scope("border")).w(">&nbsp;</td></tr>");
    out.w("</table>");
  }
  
  /**
   * Send the dynamic styles and properties for the instance.
   * @param width width in pixels
   * @param height height in pixels
   * @param forceUpdate true to force an update
   * @param op HxOp instance
   * @throws Exception on errors
   */
  public void update(int width, int height, boolean forceUpdate, HxOp op) throws Exception
  {
    BBorderPane pane = (BBorderPane)op.get();

    //properties used to append updated styles
    PropertiesCollection style = new PropertiesCollection.Styles();  
    PropertiesCollection tableStyle = new PropertiesCollection.Styles();
    PropertiesCollection borderStyle = new PropertiesCollection.Styles();
    PropertiesCollection paddingStyle = new PropertiesCollection.Styles();
    
    //handle border
    HxUtil.makeBackground(pane.getFill(), null, borderStyle, op);
    HxUtil.makeBorder(pane.getBorder(), borderStyle);
    
    //handle padding
    HxUtil.makePadding(pane.getPadding(), borderStyle);
    
    //handle margin
    HxUtil.makeMargin(pane.getMargin(), tableStyle);
    
   //modify the table height and width
    Point tl = new Point(0,0);
    Point br = new Point(pane.getWidth(), pane.getHeight());
    
    //translate into parents co-ordinate system
    if(pane.getParent() != null) {             
      tl = (((BWidget)pane.getParent()).translateFromChild(pane, tl));
      br = (((BWidget)pane.getParent()).translateFromChild(pane, br));
    }
    else {
       // With no parent there is nothing to translate into, so the box is placed 100 pixels down
       // with the pane's own size; the height still comes out as pane height minus margins.
       tl = new Point(0, 100);
       br = new Point(pane.getWidth(), 100 + pane.getHeight());
    }
    
    double topLeftX = tl.x;  //top left x
    double topLeftY = tl.y;  //top left y
    double bottomRightX = br.x; //bottom right x
    double bottomRightY = br.y;  //bottom right y
    
    //Here is where we handle whether to have the header label take the remaining vertical space
    BWidget label = pane.getLabel();
   
    //in this case if the label is a null we let the border have the remaining vertical space
    if (label instanceof BNullWidget) {
	    // Table size is the translated extent minus left and right margins; for example 200 wide
	    // with margins 5 and 5 gives "190px". The int cast truncates fractions.
	    tableStyle.add("width", (int)(bottomRightX - topLeftX - (pane.getMargin().left + pane.getMargin().right)) + "px");
	    tableStyle.add("height", (int)(bottomRightY - topLeftY  - (pane.getMargin().top + pane.getMargin().bottom)) + "px");
    	borderStyle.add("height", "100%");
    } else {
    	
    	// The label is laid out first so that getWidth and getHeight below reflect its current
    	// content.
    	label.layout();
	    tableStyle.add("width", (int)(bottomRightX - topLeftX - (pane.getMargin().left + pane.getMargin().right)) + "px");
	    tableStyle.add("height", (int)(bottomRightY - topLeftY  - (pane.getMargin().top + pane.getMargin().bottom)) + "px");

        //handle the resizing of label
        Point br1 = pane.translateFromChild(label, new Point(label.getWidth(), label.getHeight()));
        // Half the label's bottom edge in pane coordinates; a label ending at y=30 gives a 15px
        // top padding row.
        paddingStyle.add("height", ((int) ((br1.y/2))) + "px");    
        borderStyle.add("height", "100%");
    }
   
    //write scoped styles
    borderStyle.write(op.scope("border"), op);  
    // The style collection never has entries added, so this write carries no border-pane
    // properties.
    style.write(op.getPath(), op);
    paddingStyle.write(op.scope("padding1"), op);  
    
    tableStyle.write(op.scope("table"), op);
  }
}
