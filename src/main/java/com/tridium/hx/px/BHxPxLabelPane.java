package com.tridium.hx.px;

import javax.baja.gx.Point;
import javax.baja.hx.HxOp;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.pane.BLabelPane;
import javax.baja.ui.pane.BTabbedPane;

/**
 * Displays the tab that can be used to navigate
 * through content that resides inside a particular tabbed pane.
 */

public class BHxPxLabelPane
  extends BHxPxWidget
{
  public static final BHxPxLabelPane INSTANCE = new BHxPxLabelPane();

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BHxPxLabelPane.class);

  protected BHxPxLabelPane() {}

  /**
   * Renders the HTML for the container div that the tab and ContentPane will
   * be added to.
   * @param op The widget operator.
   * @exception Exception if error occurs.
   */
  public void write(HxOp op)
    throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();

    out.w("<div ")
        .attr("id", op.scope("tab"))
        .w("></div>");
  }


  /**
   * Updates the tab and the content related to the tab before pushing it to the screen.
   * @param width The width of widget.
   * @param height The height of widget.
   * @exception Exception if error occurs.
   */
  public void update(int width, int height, boolean forcedUpdate, HxOp op)
    throws Exception
  {
    BLabelPane pane = (BLabelPane)op.get();
    // Assumes the parent widget is always a BTabbedPane; any other parent makes this cast throw.
    BTabbedPane tabbedPane = (BTabbedPane)pane.getParentWidget();
    boolean isSelected = tabbedPane.getSelectedLabelPane() == pane;

    // Add borders for the ContentPane of the LabelPane. Do this before
    //drawing the LabelPane, since we don't want to redraw it, just make
    //sure the borders get drawn around it
    if(pane.getContent() != null && pane.getEnabled())
    {
      HxOp paneContentOp = op.make(new OrdTarget(op, pane.getContent()));
      PropertiesCollection borderStyle = new PropertiesCollection.Styles();

      // No content border is drawn when full borders are off, or when there is only one tab and
      // single tabs are not shown.
      if ((tabbedPane.getPaintFullBorder() == false) ||
          (tabbedPane.getChildren(BLabelPane.class).length == 1 &&
          !tabbedPane.getShowSingleTab()))
      {
        borderStyle.add("borderWidth", "0px");
      }
      else
      {
        borderStyle.add("borderWidth", "1px");
        borderStyle.add("borderStyle", "solid");
        borderStyle.add("borderColor", "black");
      }
      // Only the selected pane's content is shown, and only while its label is visible.
      if (pane.getLabel().getVisible()&& isSelected)
      {
        borderStyle.add("display", "block");
      }
      else
      {
        borderStyle.add("display", "none");
      }
      borderStyle.write(paneContentOp.getPath(), paneContentOp);
    }

    BLabel label = pane.getLabel();
    if(label != null)
    {
      PropertiesCollection tabStyle = new PropertiesCollection.Styles();
      PropertiesCollection tabProperties = new PropertiesCollection.Properties();
      // Label corners are translated into pane coordinates so the tab div can surround the label.
      Point tl = pane.translateFromChild(label, new Point(0, 0));

      Point br = pane.translateFromChild(
          label, new Point(label.getWidth(), label.getHeight()));

      // The tab extends 3px past the label on every side. For example, a 40x12 label at 10,10
      // gives a 46x18 tab at 7,7.
      int paddingX = 3;
      int paddingY = 3;
      // The skew is 0 here, so it currently has no effect on size or position.
      int positionSkew = 0;

      // Each tab placement leaves out the border facing the content
      switch(tabbedPane.getTabPlacement().getOrdinal())
      {
        case 0:
        case 4:
          tabStyle.add("width", (int)(br.x - tl.x + paddingX*2) + "px");
          tabStyle.add("height", (int)(br.y - tl.y + paddingY*2 + positionSkew) + "px");
          tabStyle.add("top", (int)(tl.y() - paddingY) + "px");
          tabStyle.add("left", (int)(tl.x()  - paddingX)  + "px");
          tabStyle.add("borderTopWidth", "1px");
          tabStyle.add("borderRightWidth", "1px");
          tabStyle.add("borderBottomWidth", "0px");
          tabStyle.add("borderLeftWidth", "1px");
          break;
        case 1:
          tabStyle.add("width", (int)(br.x - tl.x + paddingX*2 + positionSkew) + "px");
          tabStyle.add("height", (int)(br.y - tl.y + paddingY*2) + "px");
          tabStyle.add("top", (int)(tl.y() - paddingY) + "px");
          tabStyle.add("left", (int)(tl.x()  - paddingX)  + "px");
          tabStyle.add("borderTopWidth", "1px");
          tabStyle.add("borderRightWidth", "0px");
          tabStyle.add("borderBottomWidth", "1px");
          tabStyle.add("borderLeftWidth", "1px");
          break;
        case 2:
          tabStyle.add("width", (int)(br.x - tl.x + paddingX*2) + "px");
          tabStyle.add("height", (int)(br.y - tl.y + paddingY*2 + positionSkew) + "px");
          tabStyle.add("top", (int)(tl.y() - paddingY - positionSkew) + "px");
          tabStyle.add("left", (int)(tl.x()  - paddingX)  + "px");
          tabStyle.add("borderTopWidth", "0px");
          tabStyle.add("borderRightWidth", "1px");
          tabStyle.add("borderBottomWidth", "1px");
          tabStyle.add("borderLeftWidth", "1px");
          break;
        case 3:
          tabStyle.add("width", (int)(br.x - tl.x + paddingX*2 + positionSkew) + "px");
          tabStyle.add("height", (int)(br.y - tl.y + paddingY*2) + "px");
          tabStyle.add("top", (int)(tl.y() - paddingY) + "px");
          tabStyle.add("left", (int)(tl.x() - paddingX - positionSkew) + "px");
          tabStyle.add("borderTopWidth", "1px");
          tabStyle.add("borderRightWidth", "1px");
          tabStyle.add("borderBottomWidth", "1px");
          tabStyle.add("borderLeftWidth", "0px");
          break;
      }
      // A disabled pane hides its tab even when the label is visible.
      if ((pane.getLabel().getVisible()) && (pane.getEnabled()))
      {
        tabStyle.add("display", "block");
      }
      else
      {
        tabStyle.add("display", "none");
      }
      tabStyle.add("overflow", "hidden");
      tabStyle.add("position", "absolute");

      if (isSelected)
      {
        tabProperties.add("className", "tabSelected");
      }
      else
        tabProperties.add("className", "tabUnselected");

      tabStyle.write(op.scope("tab"), op);
      tabProperties.write(op.scope("tab"), op);
    }
  }
}
