/*
 * Renders a Px rectangle as one HTML element. getGeom works out the element's box in parent
 * coordinates, widened by the pen width. update writes the fill and border CSS for the rectangle
 * held by the op. validateWidget warns about pen widths between 0 and 1. The dotted and dashed
 * arrays are matched exactly against the pen's dash pattern to choose a CSS border style, and one
 * shared INSTANCE is exposed.
 */
package com.tridium.hx.px;

import java.util.Arrays;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BPen;
import javax.baja.gx.IRectGeom;
import javax.baja.gx.Point;
import javax.baja.gx.RectGeom;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.shape.BRect;
import javax.baja.ui.shape.BShape;
import javax.baja.util.Lexicon;

/**
 * Rendering of a 2D rectangle Px
 *
 */
public class BHxPxRect 
    extends BHxPxWidget
{      
  ////////////////////////////////////////////////////////////////
  // Constructor/Init
  ////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHxPxRect.class);
  protected BHxPxRect() {}
  public static final BHxPxRect INSTANCE = new BHxPxRect();
  
  ////////////////////////////////////////////////////////////////
  // Position
  ////////////////////////////////////////////////////////////////

  public IRectGeom getGeom(BWidget widget, HxOp op)
  {
    BShape rect = (BShape)widget;
    IRectGeom geom = rect.getShapeGeom().bounds();
    Point tl = new Point(geom.x(), geom.y());
    Point br = new Point(geom.width() + geom.x(), geom.height() + geom.y());

    if(rect.getParent() != null)
    {
      // Maps the shape-local bounds corners into the parent's coordinate space, so the box lines
      // up with sibling widgets.
      tl = ((BWidget)rect.getParent()).translateFromChild(widget,tl);
      br = ((BWidget)rect.getParent()).translateFromChild(widget,br);
    }
    else
    {
      // With no parent, the widget's own layout box is used instead of the shape bounds.
      tl = new Point(widget.getX(), widget.getY());
      br = new Point(widget.getWidth() + widget.getX(), widget.getHeight() + widget.getY());
    } 
    
    // The stroke straddles the outline, so the size grows by the full pen width and the top-left
    // moves back by half of it. For example, corners (10,10) and (50,30) with pen 4 give left 8,
    // top 8, width 44 and height 24. Because of integer division, pen 3 only shifts the corner by
    // 1.
    int border = (int)rect.getPen().getWidth();
    int width = (int)(br.x -tl.x + border);
    int height = (int)(br.y -tl.y + border);
    int top = (int)(tl.y() - (border/2));
    int left = (int)(tl.x() - (border/2));
    
    return new RectGeom(left, top, width, height);
  }

  ////////////////////////////////////////////////////////////////
  // Render
  ////////////////////////////////////////////////////////////////

  public void update(int width, int height, boolean forcedUpdate, HxOp op)
    throws Exception
  {
    BRect rect = (BRect)op.get();
      
    // fill
    PropertiesCollection style = new PropertiesCollection.Styles();
    HxUtil.makeBackground(rect.getFill(), null, style, op);      
    
    // stroke
    BPen pen  = rect.getPen();
    // A null colour, or a pen of width 0, takes the else branch and clears the border.
    BColor borderColor = HxUtil.makeColor(rect.getStroke(), BColor.NULL);
    if (!borderColor.isNull() && pen.getWidth() > 0) 
    {
      style.add("borderWidth", (int)pen.getWidth() +"px");
      style.add("borderColor", borderColor.toHtmlStringWithAlpha());
      // Only the exact dash arrays {2,2} and {8,2} map to dotted and dashed. Any other pattern is
      // drawn solid, or as none when the colour is fully transparent.
      if (Arrays.equals(pen.getDash(), dotted))
        style.add("borderStyle", "dotted");
      else if (Arrays.equals(pen.getDash(), dashed))
        style.add("borderStyle", "dashed");
      else if (borderColor.getAlpha() == 0)
        style.add("borderStyle", "none");
      else
        style.add("borderStyle", "solid");
      
      // border-box keeps the border inside the width and height set for the element, which getGeom
      // already widened by the pen.
      style.add("boxSizing", "border-box");
      
      // Doing gradient stuff for border
      if(rect.getStroke().getPaint() instanceof BBrush.Gradient)
      {
        BBrush.Gradient gradient = (BBrush.Gradient)rect.getStroke().getPaint();
        String gradientString = HxUtil.makeGradientString(gradient);
        // The pen width and "stretch" are appended so the gradient fills a border slice of that
        // many pixels.
        gradientString += (" " + (int)pen.getWidth() + " stretch");
        style.addUnsafe("borderImage",gradientString);
      }
    }
    else // handle no border as a special case
    {
      // set explicit blank styles for border to clear off
      // a previous border if one was set at one point
      style.add("borderWidth", "");
      style.add("borderColor", "");
      style.add("borderStyle", "");
    }

    // write styles
    style.write(op);
  }
  
  // Warn about a rect that has a sub-one pen.
  public String validateWidget(BWidget widget, Context cx)
  {
    BShape shape = (BShape)widget;
    Lexicon lex = Lexicon.make("hx", cx);
    double penWidth = shape.getPen().getWidth();
    
    // Only widths strictly between 0 and 1 warn; 0 means no border and passes to the base check.
    if((penWidth > 0.0 && penWidth < 1.0))
    {
      return lex.getText("validateMedia.minPenWidthWarning");
    }
    
    return super.validateWidget(widget,cx);
  }
 
  /**
   * Dash patterns compared with Arrays.equals in update; length and every entry must match.
   */
  private static final double[] dotted = { 2, 2};
  private static final double[] dashed = { 8, 2};
}
