/*
 * Renders a widget by replaying its paint onto an HTML canvas. write emits an empty zero-size
 * canvas under a scoped id, and update resizes that canvas. update enlarges and shifts it by a pen
 * offset so stroke edges on shapes are not cut off, then paints the widget through an HxGraphics
 * bound to the canvas id. getTransformations is a hook for an extra transform applied after the
 * pen-offset translation.
 */
package com.tridium.hx.px;

import com.tridium.hx.gx.HxGraphics;

import javax.baja.gx.BTransform;
import javax.baja.hx.HxOp;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.shape.BShape;

public class BHxPxGraphics
  extends BHxPxWidget
{

  /**
   * Singleton instance for BHxPxGraphics
   */
  public static final BHxPxGraphics INSTANCE = new BHxPxGraphics();
  
  /**
   * @see javax.baja.sys.BObject#getType()
   */
  public Type getType() { return TYPE; }

  /**
   * Type value for this object
   */
  public static final Type TYPE = Sys.loadType(BHxPxGraphics.class);
  
  /**
   * Internal constructor.  Use INSTANCE to get singleton
   */
  protected BHxPxGraphics() { }  
  
  public void write(HxOp op)
  	throws Exception
  {
	  HtmlWriter out = op.getHtmlWriter();
	  
	  out.w("<canvas style='vertical-align: top;' ").attr("width", 0).w(" ").attr("height", 0).w(" ").attr("id", op.scope("canvas")).w(">").w("</canvas>");  
  }
  
  public void update(int width, int height, boolean forceUpdate, HxOp op)
  	throws Exception
  {
	  BWidget widget = (BWidget)op.get();
	  // The graphics are made with the unpadded size; the canvas element itself is enlarged by the
	  // pen offset on each side below.
	  HxGraphics g = HxGraphics.make(op, op.scope("canvas"), Math.max(0, width), Math.max(0, height));

	  int penOffset = getPenOffset(widget);
	  // Example: a shape with pen width 2 gives ceil(2 * 5.6713) = 12, so the canvas grows by 24px
	  // in each dimension.
	  height = Math.max(0, height) + penOffset * 2;
	  width = Math.max(0, width) + penOffset * 2;
	  
	  PropertiesCollection properties = new PropertiesCollection.Properties();
	  properties.add("height", height + "");
	  properties.add("width", width + "");
	  properties.write(op.scope("canvas"), op);
	  
	  PropertiesCollection shapeStyles = new PropertiesCollection.Styles();
	  shapeStyles.add("overflow","visible");
	  shapeStyles.write(op);
	  
	  PropertiesCollection canvasStyles = new PropertiesCollection.Styles();
	  canvasStyles.add("position","relative");
	  // The negative top and left cancel the padding, so the widget's origin stays where layout
	  // placed it.
	  canvasStyles.add("top", -penOffset + "px");
	  canvasStyles.add("left", -penOffset + "px");
	  canvasStyles.write(op.scope("canvas"), op);

	  // The pushed state is popped after painting, before the graphics are disposed.
	  g.push();
	  g.clear(width, height);
	  g.transform(BTransform.makeTranslate(penOffset, penOffset));
	  // The base hook returns null and that value is passed straight to transform.
	  g.transform(getTransformations(op));
	  widget.paint(g);
	  
	  g.pop();
	  g.dispose();
  }

  /**
   * Recursively lays out each widget, outlines it and draws its type name, descending only into
   * non-null, visible children with a non-zero width or height.
   */
  private void dump(BWidget widget, HxGraphics g)
  {
	widget.layout();
	g.push();
	  
	g.translate(widget.getX(), widget.getY());
	g.clip(0, 0, widget.getWidth(), widget.getHeight());
	  
	g.strokeRect(-1, -1, widget.getWidth() - 2, widget.getHeight() - 2);
	g.drawString(widget.getTypeDisplayName(null), 0, 0);
	  
	BWidget[] widgets = widget.getChildWidgets();
	  
	for (int i = 0; i < widgets.length; i++) {
		if (!widgets[i].isNull()
			  && widgets[i].isVisible()
			  && (widgets[i].getHeight() != 0 || widgets[i].getWidth() != 0)) {
			dump(widgets[i], g);
		}
	}
	  
	g.pop();
  }
  
  public BTransform getTransformations(HxOp op)
  {
	  return null;
  }
  
  private static double INVERSE_TANGENT_MITER_LIMIT = 5.6713;
  
  // this is to give room to display the lines that are drawn on the
  // edges of lines on stroked shapes
  public static int getPenOffset(BObject widget)
  {
	  // Non-shape widgets need no extra room; the max keeps a negative pen width from producing a
	  // negative offset.
	  if (widget instanceof BShape)
	  {
		  return Math.max((int)Math.ceil(((BShape)widget).getPen().getWidth() * INVERSE_TANGENT_MITER_LIMIT), 0);
	  }
	  
	  return 0;
  }

}
