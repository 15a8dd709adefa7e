/*
 * Renders an arbitrary BShape through the graphics base class. getGeom gives the element box in
 * parent coordinates, and getTransformations scales and moves the shape's own bounds so the
 * drawing fills that box. Both methods find the box corners in the same way, so a change to one
 * has to be made in the other. validateWidget gathers newline-separated warnings about pen width
 * and image paints, and returns null when there are none.
 */
package com.tridium.hx.px;

import javax.baja.gx.BBrush;
import javax.baja.gx.BTransform;
import javax.baja.gx.IRectGeom;
import javax.baja.gx.Point;
import javax.baja.gx.RectGeom;
import javax.baja.hx.HxOp;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.shape.BShape;
import javax.baja.util.Lexicon;

/**
 * Render a BShape as graphics.
 *
 */
public class BHxPxShape 
    extends BHxPxGraphics
{     
  ////////////////////////////////////////////////////////////////
  // Constructor/Init
  ////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHxPxShape.class);
  protected BHxPxShape() {}
  public static final BHxPxShape INSTANCE = new BHxPxShape();
 
  ////////////////////////////////////////////////////////////////
  // Position
  ////////////////////////////////////////////////////////////////
  
  public IRectGeom getGeom(BWidget widget, HxOp op)
  {
    // Geometry comes from the op's object, while the pen width below is read from the widget
    // argument.
    BShape shape = (BShape)op.get();
    IRectGeom geom = shape.getShapeGeom().bounds();
    Point tl = new Point(geom.x(), geom.y());
    Point br = new Point(geom.width() + geom.x(), geom.height() + geom.y());

    if(shape.getParent() != null)
    {
      tl = ((BWidget)shape.getParent()).translateFromChild(shape,tl);
      br = ((BWidget)shape.getParent()).translateFromChild(shape,br);
    }
    else
    {
      // Without a parent, a fixed box is used: it starts at (0,100) and takes the shape's width
      // and height.
      tl = new Point(0.0, 100.0);
      br = new Point(shape.getWidth(), shape.getHeight() + 100.0 );
    }

    int border = (int)((BShape)widget).getPen().getWidth();
    int width = (int)(br.x -tl.x);
    int height = (int)(br.y -tl.y);
        
    // Math.max keeps a flat shape visible. A horizontal line with height 0 and pen 3 gets a box 3
    // high.
    return new RectGeom(tl.x(), tl.y(), Math.max(width,border), Math.max(height,border));
  }
  
  ////////////////////////////////////////////////////////////////
  // Render
  ////////////////////////////////////////////////////////////////
  
  public BTransform getTransformations(HxOp op)
  {
    BShape shape = (BShape)op.get();
    IRectGeom geom = shape.getShapeGeom().bounds();
    Point tl = new Point(geom.x(), geom.y());
    Point br = new Point(geom.width() + geom.x(), geom.height() + geom.y());

    if(shape.getParent() != null)
    {
      tl = ((BWidget)shape.getParent()).translateFromChild(shape,tl);
      br = ((BWidget)shape.getParent()).translateFromChild(shape,br);
    }
    else
    {
      tl = new Point(0.0, 100.0);
      br = new Point(shape.getWidth(), shape.getHeight() + 100.0 );
    }
    
    int widgetWidth = (int)(br.x -tl.x);
    int widgetHeight = (int)(br.y -tl.y);

    // scale the shape bounds to the widget size, then move them to the origin
    BTransform.Transform scale = new BTransform.Scale((geom.width() == 0 ? 1 : widgetWidth/geom.width()), (geom.height() == 0 ? 1 : widgetHeight/geom.height()));
    // Moves the bounds' top-left corner to the origin of the element.
    BTransform.Transform translate = new BTransform.Translate(-geom.x(),-geom.y());
    return BTransform.make(new BTransform.Transform[]{scale,translate});
  }
    
  // Warn about sub-one pens and image paints that are only partly supported.
  public String validateWidget(BWidget widget, Context cx) 
  {
    // Warnings are collected here and joined with newlines.
    StringBuilder b = new StringBuilder();
    BShape shape = (BShape)widget;
    Lexicon lex = Lexicon.make("hx", cx);
    double penWidth = shape.getPen().getWidth();
    
    // check pen
    if(penWidth > 0.0 && penWidth < 1.0)
    {
      b.append(lex.getText("validateMedia.minPenWidthWarning"));
    }
    
    // check images
    BBrush.Paint fillPaint = shape.getFill().getPaint();
    // Image fills warn unless their tile setting equals 1.
    if( (fillPaint instanceof BBrush.Image) && 
        ((BBrush.Image)fillPaint).getTile() != 1) 
    {
      if(b.length() > 0)
        b.append("\n");
      b.append(lex.getText("validateMedia.onlyTiledFillImages"));
    }
    
    BBrush.Paint strokePaint = shape.getStroke().getPaint();
    // Any image stroke warns, whatever its tile setting.
    if( (strokePaint instanceof BBrush.Image)) 
    {
      if(b.length() > 0)
        b.append("\n");
      b.append(lex.getText("validateMedia.onlySomeSupportForTiledStrokeImages"));
    }
        
    if (b.length() > 0)
      return b.toString();
    return null;
  }
  
}
