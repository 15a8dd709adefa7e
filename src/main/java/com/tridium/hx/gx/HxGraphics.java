/*
 * Implements Graphics by writing JavaScript that draws onto an HTML canvas, not by drawing pixels
 * in Java. The constructor opens a self-invoking function that looks up the 2D context of the
 * element with the given id as the variable g. Each drawing call then appends statements to the
 * op's HtmlWriter, and dispose closes the function. Translation, brush, pen, font and clip are
 * also tracked in Java, because gradients and clipping are computed here; push and pop keep that
 * state in step with g.save and g.restore. Pattern brushes leave onload handlers open that only
 * dispose closes, so dispose must be the last call.
 */
package com.tridium.hx.gx;

import com.tridium.hx.px.BHxPxGraphics;
import com.tridium.web.WebUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BPen;
import javax.baja.gx.BRectGeom;
import javax.baja.gx.BTransform;
import javax.baja.gx.Graphics;
import javax.baja.gx.IEllipseGeom;
import javax.baja.gx.IGeom;
import javax.baja.gx.ILineGeom;
import javax.baja.gx.IPathGeom;
import javax.baja.gx.IPolygonGeom;
import javax.baja.gx.IRectGeom;
import javax.baja.gx.Point;
import javax.baja.gx.RectGeom;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BajaRuntimeException;

////////////////////////////////////////////////////////////////
// HxGraphics
///////////////////////////////////////////////////////////////

public class HxGraphics implements Graphics
{

  ///////////////////////////////////////////////////////////////
  // Factory
  ///////////////////////////////////////////////////////////////

  public static HxGraphics make(HxOp op, String id, int width, int height)
    throws Exception
  {
    // The constructor starts writing script at once, so each instance owns one section of the
    // writer's output.
    return new HxGraphics(op, id, width, height);
  }

  private HxGraphics(HxOp op, String id, int width, int height)
    throws Exception

  {
    this.op      = op;
    this.out     = op.getHtmlWriter();
    this.id      = id;
    this.width   = width;
    this.height  = height;
    // Opens the wrapping function; nothing outside this instance should write to the HtmlWriter
    // until dispose writes the closing "})();".
    this.out.w("(function(){\n");
    this.out.w("var g = document.getElementById('").w(id).w("').getContext('2d');\n");
    this.out.w("var images = [];\n");
    this.out.w("g.textAlign='left';");
    this.out.w("g.textBaseline='top';");
    // Defaults are emitted so the script starts in a known state; these calls read op, width,
    // height and tx, so the fields above must be assigned first. The final clip makes the full
    // width by height area the initial clip.
    setBrush(BBrush.DEFAULT);
    setFont(BFont.DEFAULT);
    setPen(BPen.DEFAULT);
    clip(0, 0, width, height);
  }

  ///////////////////////////////////////////////////////////////
  // Rendering Hints
  ///////////////////////////////////////////////////////////////

  public void useAntiAliasing(boolean antialias)
  {
  }

  ///////////////////////////////////////////////////////////////
  // Operations
  ///////////////////////////////////////////////////////////////

  public BBrush getBrush() { return brush; }

  public void setBrush(BBrush b)
  {
    this.brush = b;
    BBrush.Paint paint = b.getPaint();
    if (paint instanceof BBrush.LinearGradient)
    {
      BBrush.LinearGradient gradient = (BBrush.LinearGradient) paint;
      BBrush.Stop[] stops = gradient.getStops();
      // Shifts the angle by -90 degrees and converts it to radians: angle 90 gives 0, so sin is 0
      // and cos is 1, and p1 lies below the centre while p2 lies above it. Angle 0 gives -pi/2,
      // which runs the gradient from left to right.
      double angle = (gradient.getAngle() - 90.0) / 180.0 * Math.PI;
      // Java's % keeps the sign of the dividend, so the result stays within (-2pi, 2pi), and
      // negative angles stay negative.
      angle = angle % (Math.PI * 2);
      double penOffset = BHxPxGraphics.getPenOffset(op.get());
      // The diagonal is used so that p1 and p2, each half a diagonal from the centre, span the
      // whole box at any angle.
      double radius = Math.sqrt(Math.pow(height, 2)  + Math.pow(width, 2));
      // Subtracting tx and ty places the gradient relative to the untranslated width by height
      // area rather than the current origin.
      Point p1 = new Point(-tx + (width + Math.sin(angle) * radius) / 2.0 + penOffset,
        -ty + (height + Math.cos(angle) * radius) / 2.0 + penOffset);
      Point p2 = new Point(-tx + (width + Math.sin(angle) * -radius) / 2.0 + penOffset,
        -ty + (height + Math.cos(angle) * -radius) / 2.0 + penOffset);
      StringBuilder s = new StringBuilder();
      // Emits hx.setLinearGradient(g,x1,y1,x2,y2,[[offset,'color'],...]) with endpoints truncated
      // to whole pixels.
      s.append("hx.setLinearGradient(g,").append((int)p1.x).append(",").append((int)p1.y).append(",")
        .append((int)p2.x).append(",").append((int)p2.y).append(",[");
      for (int i = 0; i < stops.length; i++)
      {
        if (i > 0)
          s.append(",");
        s.append("[");
        s.append(stops[i].getOffset());
        s.append(",");
        s.append("'").append(stops[i].getColor().toHtmlStringWithAlpha()).append("'");
        s.append("]");
      }
      s.append("]);\n");
      out.w(s.toString());
    }
    else if (paint instanceof BBrush.RadialGradient)
    {
      BBrush.RadialGradient gradient = (BBrush.RadialGradient) paint;
      BBrush.Stop[] stops = gradient.getStops();
      double penOffset = BHxPxGraphics.getPenOffset(op.get());
      double radius = 0;
      // The centre is given as percentages of width and height; for example, (50,50) on a 200 by
      // 100 area gives (100,50) before the offsets. Focus is computed the same way, so it always
      // equals the centre.
      Point center = new Point(penOffset - tx + width * gradient.getCenter().x() / 100.0, penOffset - ty + height * gradient.getCenter().y() / 100.0);
      Point focus = new Point(penOffset - tx + width * gradient.getCenter().x() / 100.0, penOffset - ty + height * gradient.getCenter().y() / 100.0);
      // The radius is a percentage of the longer side; for example, longest 200 and radius 50
      // gives 100.
      int longest = Math.max(width, height);
      if (longest != -1)
        radius = (longest * gradient.getRadius() / 100.0);
      StringBuilder s = new StringBuilder();
      // The inner circle at the centre is written with radius 0.
      s.append("hx.setRadialGradient(g,").append((int)center.x).append(",").append((int)center.y).append(",")
        .append("0").append(",").append((int)focus.x).append(",").append((int)focus.y)
        .append(",").append((int)radius).append(",[");
      for (int i = 0; i < stops.length; i++)
      {
        if (i > 0)
          s.append(",");
        s.append("[");
        s.append(stops[i].getOffset());
        s.append(",");
        s.append("'").append(stops[i].getColor().toHtmlStringWithAlpha()).append("'");
        s.append("]");
      }
      s.append("]);\n");
      out.w(s.toString());
    }
    else if (paint instanceof BBrush.Image && ((BBrush.Image) paint).getImage().getOrdList().size() > 0)
    {
      BBrush.Image imageBrush = (BBrush.Image) paint;
      // tile mode 1: repeat the image as a pattern
      if (imageBrush.getTile() == 1)
      {
          String uri = HxUtil.escapeJsStringLiteral(WebUtil.toUri(op, op.getRequest(), imageBrush.getImage().getOrdList().get(0)));
          // The key index is the list size before the add below, so images[i] in the script
          // matches position i in the images field.
          String imageKey = "images[" + this.images.size() + "]";

          this.out.w(imageKey).w(" = new Image();\n");
          // This handler is deliberately left open: every statement written after it, up to
          // dispose, becomes part of its body, so later drawing runs only once the image has
          // loaded.
          this.out.w(imageKey).w(".onload = function(){\n");
          this.out.w(imageKey).w(".onload=null;\n");
          this.out.w("var pattern = g.createPattern(").w(imageKey).w(", 'repeat');\n");
          this.out.w("hx.setColorObject(g, pattern);\n");

          // The src is assigned only in dispose, after the handler body is closed, so the handler
          // is fully defined before loading starts.
          this.images.add(uri);
      }
      else
      {
        out.w("hx.setColor(g, 0, 0, 0, 0);\n");
      }
    }
    else
    {
      // Any paint not handled above, including a non-Solid one, falls back to black; alpha is
      // scaled to 0..1, so 255 gives 1.0 and 0 gives 0.0.
      BColor c = paint instanceof BBrush.Solid ? ((BBrush.Solid) paint).getColor() : BColor.black;
      out.w("hx.setColor(g," + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "," + (c.getAlpha()/255.0) + ");\n");
    }
  }

  public void setBrush(BColor c)
  {
    setBrush(c.toBrush());
  }

  public BPen getPen() { return pen; }
  
  public void setPen(BPen p)
  {
    pen = p;
    // The line width is re-emitted on every call, even when it has not changed.
    out.w("g.lineWidth = " + getPen().getWidth() + ";\n"); 
    // Dash lengths are multiples of the pen width, truncated; for example, dash {3,1} at width 2
    // gives [6,2]. An empty dash emits nothing, so any earlier dash pattern on the context stays
    // in effect.
    if (p.getDash().length > 0)
    {
      out.w("g.setLineDash([");
      out.w(String.join(",", Arrays.stream(p.getDash()).mapToObj(s -> Integer.toString((int)(s * getPen().getWidth()))).toArray(String[]::new)));
      out.w("]);\n");
    }
    // Only the two listed cap codes emit anything; for any other value the context keeps its
    // previous lineCap, and the same holds for lineJoin below.
    switch (pen.getCap())
    {
      case 102:
        out.w("g.lineCap='square';\n");
        break;
      case 103:
        out.w("g.lineCap='round';\n");
        break;
    }
    switch (pen.getJoin())
    {
      case 202:
        out.w("g.lineJoin='round';\n");
        break;
      case 203:
        out.w("g.lineJoin='bevel';\n");
        break;
    }
  }

  public BFont getFont() { return font; }

  public void setFont(BFont font)
  {
    this.font = font;
    // Only set the font if the 2D context has a font attribute
    out.w("if(g.font){\n");
    out.w("g.font = '");
    if (font.isBold()) out.w("bold ");
    if (font.isUnderline()) out.w("underline ");
    if (font.isItalic()) out.w("italic ");
    // Size is truncated to whole pixels; for example, bold 12.5 Arial gives "bold 12px Arial".
    // "monospaced" becomes Courier New, and other names are escaped.
    out.w((int)font.getSize()).w("px ");
    if (font.getName().equals("monospaced") )
      out.w("Courier New");
    else
      out.w(HxUtil.escapeJsStringLiteral(font.getName()));
    out.w("';\n");
    out.w("}\n");
  }
  
  public void transform(BTransform btransform)
  {
    // A null transform is a no-op.
    if (btransform == null) return;
    BTransform.Transform[] list = btransform.getTransforms();
    for(int i=0; i<list.length; ++i)
    {
      BTransform.Transform x = list[i];
      // Translations go through translate() so tx, ty and the clip stay in step; scale and rotate
      // are only emitted, and the Java-side clip and gradient maths do not account for them.
      switch(x.getTransformCase()) 
      {
        case 1:
          BTransform.Translate translate = (BTransform.Translate) x;
          translate(translate.getX(), translate.getY());
          break;
        case 2:
          BTransform.Scale scale = (BTransform.Scale)x;
          if(!Double.isNaN(scale.getY()) && !Double.isNaN(scale.getX())) //noop if either value is NaN
            out.w("g.scale(" + scale.getX() + "," + scale.getY() + ");\n");
          break;
        case 3:
          BTransform.Rotate rotate = (BTransform.Rotate) x;
          // Converts degrees to radians, so 90 becomes pi/2.
          out.w("g.rotate(" + rotate.getAngle() / 180.0 * Math.PI + ");\n");
          break;
      }
    }
  }

  public void translate(double x, double y)
  {
    // tx and ty accumulate at full precision, but the emitted translation is truncated to an int.
    tx += x;
    ty += y;
    out.w("g.translate(" + (int)(x) + "," + (int) y + ");\n");
    // Shifts the clip into the new coordinates by subtracting the translation; for example, a clip
    // at (0,0) after translate(10,5) becomes (-10,-5). Only the bounding rectangle is kept, and
    // nothing is emitted here.
    if (clip != null)
    {
      IRectGeom bounds = clip.bounds();
      clip = BRectGeom.make(
        bounds.x() - x,
        bounds.y() - y,
        bounds.width(),
        bounds.height()
      );
    }
  }
  
  public IGeom getClip() { return clip; }

  /**
   * The constructor sets a clip, so getClip is non-null for any instance built by make.
   */
  public IRectGeom getClipBounds() { return getClip().bounds(); }

  public void clip(IGeom geom)
  {
    // Successive clips intersect with the current one; only the bounding box of the result is sent
    // to hx.clipRect, truncated to ints.
    if (clip != null)
      clip = geom.intersection(clip);
    else
      clip = geom;

    IRectGeom r = clip.bounds();
    out.w("hx.clipRect(g," + (int)r.x() + "," + (int)r.y() + "," + (int)r.width() + "," + (int)r.height() + ");\n");
  }

  public void clip(double x, double y, double w, double h)
  {
    clip(new RectGeom(x, y, w, h));
  }

  public void stroke(IGeom geom)
  {
    // The cases are line, rect, ellipse, polygon and path, per the casts; any other case emits
    // only g.stroke().
    switch(geom.getGeomCase())
    {
      case 1:
        ILineGeom l = (ILineGeom)geom;
        strokeLine(l.x1(), l.y1(), l.x2(), l.y2());
        break;
      case 2:
        IRectGeom r = (IRectGeom)geom;
        strokeRect(r.x(), r.y(), r.width(), r.height());
        break;
      case 3:
        drawEllipse((IEllipseGeom)geom);
        break;
      case 4:
        drawPolygon((IPolygonGeom)geom);
        break;
      case 5:
        drawPath((IPathGeom)geom);
        break;
    }
    // This stroke always follows; after a line or rect, which are already drawn directly, it
    // re-strokes whatever the context's current path is.
    out.w("g.stroke();\n");
  }

  public void fill(IGeom geom)
  {
    // Lines are not handled here, so filling a line emits only g.fill(). drawEllipse emits its own
    // g.stroke(), so filling an ellipse also outlines it.
    switch(geom.getGeomCase())
    {
      case 2:
        IRectGeom r = (IRectGeom)geom;
        fillRect(r.x(), r.y(), r.width(), r.height());
        break;
      case 3:
        drawEllipse((IEllipseGeom)geom);
        break;
      case 4:
        drawPolygon((IPolygonGeom)geom);
        break;
      case 5:
        drawPath((IPathGeom)geom);
        break;
    }
    out.w("g.fill();\n");
  }
  
  public void strokeLine(double x1, double y1, double x2, double y2)
  {    
    out.w("hx.strokeLine(g," + (int)x1 + "," + (int)y1 + "," + (int)x2 + "," + (int)y2 + ");\n");
  }

  public void strokeRect(double x, double y, double width, double height)
  {
    out.w("g.strokeRect(" + (int)x + "," + (int)y + "," + (int)width + "," + (int)height + ");\n");
  }

  public void fillRect(double x, double y, double width, double height)
  {
    out.w("g.fillRect(" + (int)x + "," + (int)y + "," + (int)width + "," + (int)height + ");\n");
  }

  public void drawString(String str, double x, double y)
  {
    // Nothing is drawn with a null brush
    if (brush.isNull()) return;
    try
    {
      // x and y are made absolute by adding tx and ty, then made relative again for fillText. For
      // example, tx=10, ty=0, x=5, y=20 and ascent 9 give fillText at (5,13), with the +2
      // included, and the fallback at (15,11).
      x = tx + x;
      y = ty + y - font.getAscent();
      // Fall back to hx.drawString when the 2D context has no fillText method
      out.w("if(g.fillText){\n");
      out.w("g.fillText(\"" + HxUtil.escapeJsStringLiteral(str) + "\"," +
          (int) (x - tx) + "," +
          (int) (y - ty + 2) +
          ");\n");
      out.w("} else {\n");
      out.w("hx.drawString('").w(id).w("',\"" + HxUtil.escapeJsStringLiteral(str) + "\",'" + HxUtil.makeColor(brush, BColor.black).toHtmlString() + "','" +
        HxUtil.makeFont(font) + "'," +
        (int)x + "," +
        (int)y +
        ");\n");
      out.w("}\n");
    }
    catch(Exception e)
    {
      // Any failure while writing or escaping is rethrown as an unchecked BajaRuntimeException.
      throw new BajaRuntimeException(e);
    }
  }
  
  public void drawString(char[] data, int offset, int length, double x, double y)
  {
    drawString(new String(data, offset, length), x, y);
  }
  
  public void drawImage(BImage img, double x, double y)
  {
    // A null image or one without ords draws nothing.
    if ((img == null) || (img.getOrdList().size() == 0)) return;

    out.w("if(g.drawImage) {\n");
    String uri = HxUtil.escapeJsStringLiteral(WebUtil.toUri(op, op.getRequest(), img.getOrdList().get(0)));
    out.w("var img = new Image();\n");
    out.w("img.src='" + uri + "';\n");
    out.w("g.drawImage(img, " + (int) x + "," + (int)y + ");");
    out.w("}\n");
  }

  private void drawEllipse(IEllipseGeom e)
  {
    // Draws a unit circle scaled about the centre; for example, the box (10,20,40,20) gives centre
    // (30,30) and scale (20,10).
    double x = e.x() + e.width() / 2.0;
    double y = e.y() + e.height() / 2.0;
    double scaleX = e.width() / 2.0;
    double scaleY = e.height() / 2.0;
    out.w("g.save();\n");
    out.w("g.translate(" + x + ", " + y + ");\n");
    out.w("g.scale(" + scaleX + ", " + scaleY + ");\n");
    out.w("g.beginPath();\n");
    out.w("g.arc(0, 0, 1, 0, 2 * Math.PI, false);\n");
    // Restores before stroking so the line width is not distorted by the scale; the scaled path
    // itself is kept.
    out.w("g.restore();\n");
    out.w("g.stroke();\n");
  }

  private void drawPolygon(IPolygonGeom p)
  {
    // Vertices are truncated to ints, and closePath joins the last vertex to the first; the caller
    // strokes or fills.
    out.w("g.beginPath();\n");
    for (int i = 0; i < p.size(); i++)
    {
      int x = (int)p.x(i);
      int y = (int)p.y(i);
      if (i == 0)
        out.w("g.moveTo(" + x + "," + y + ");\n");
      else
        out.w("g.lineTo(" + x + "," + y + ");\n");
    }
    out.w("g.closePath();\n");
  }

  private void drawPath(IPathGeom p)
  {
    out.w("g.beginPath();\n");
    // SmoothCurveTo becomes a quadratic curve through its second control point. SmoothQuadTo uses
    // its end point as the control point, which draws a straight line. ArcTo is emitted as a
    // straight lineTo to its end point.
    for (int i = 0; i < p.size(); i++)
    {
      IPathGeom.Segment seg = p.segment(i);
      if (seg instanceof IPathGeom.ClosePath)
      {
        out.w("g.closePath();\n");
      }
      if (seg instanceof IPathGeom.MoveTo)
      {
        int x = (int)((IPathGeom.MoveTo)seg).getX();
        int y = (int)((IPathGeom.MoveTo)seg).getY();
        out.w("g.moveTo(" + x + "," + y + ");\n");
      }
      if (seg instanceof IPathGeom.LineTo)
      {
        int x = (int)((IPathGeom.LineTo)seg).getX();
        int y = (int)((IPathGeom.LineTo)seg).getY();
        out.w("g.lineTo(" + x + "," + y + ");\n");
      }
      if (seg instanceof IPathGeom.CurveTo)
      {
        int x = (int)((IPathGeom.CurveTo)seg).getX();
        int y = (int)((IPathGeom.CurveTo)seg).getY();
        int x1 = (int)((IPathGeom.CurveTo)seg).getX1();
        int y1 = (int)((IPathGeom.CurveTo)seg).getY1();
        int x2 = (int)((IPathGeom.CurveTo)seg).getX2();
        int y2 = (int)((IPathGeom.CurveTo)seg).getY2();
        out.w("g.bezierCurveTo(" + x1 + "," + y1 + "," + x2 + "," + y2 + "," + x + "," + y + ");\n");
      }
      if (seg instanceof IPathGeom.SmoothCurveTo)
      {
        int x = (int)((IPathGeom.SmoothCurveTo)seg).getX();
        int y = (int)((IPathGeom.SmoothCurveTo)seg).getY();
        int x2 = (int)((IPathGeom.SmoothCurveTo)seg).getX2();
        int y2 = (int)((IPathGeom.SmoothCurveTo)seg).getY2();
        out.w("g.quadraticCurveTo(" + x2 + "," + y2 + "," + x + "," + y + ");\n");
      }
      if (seg instanceof IPathGeom.QuadTo)
      {
        int x = (int)((IPathGeom.QuadTo)seg).getX();
        int y = (int)((IPathGeom.QuadTo)seg).getY();
        int x1 = (int)((IPathGeom.QuadTo)seg).getX1();
        int y1 = (int)((IPathGeom.QuadTo)seg).getY1();
        out.w("g.quadraticCurveTo(" + x1 + "," + y1 + "," + x + "," + y + ");\n");
      }
      if (seg instanceof IPathGeom.SmoothQuadTo)
      {
        int x = (int)((IPathGeom.SmoothQuadTo)seg).getX();
        int y = (int)((IPathGeom.SmoothQuadTo)seg).getY();
        out.w("g.quadraticCurveTo(" + x + "," + y + "," + x + "," + y + ");\n");
      }
      if (seg instanceof IPathGeom.ArcTo)
      {
        int x = (int)((IPathGeom.ArcTo)seg).getX();
        int y = (int)((IPathGeom.ArcTo)seg).getY();
        out.w("g.lineTo(" + x + "," + y + ");\n");
      }
    }
  }

  ///////////////////////////////////////////////////////////////
  // Stack operations
  ///////////////////////////////////////////////////////////////

  public void clear(int width, int height)
  {
    // Width, height and id are all passed to hx.clearCanvas as quoted strings.
    out.w("hx.clearCanvas(g,'")
      .w(width)
      .w("','")
      .w(height)
      .w("','")
      .w(id)
      .w("');\n");
  }

  public void clear()
  {
    clear(width, height);
  }

  public void push()
  {
    // Every push must be paired with a pop, because g.save and the Java stack move together.
    out.w("g.save();\n");
    GxState s = new GxState();
    s.tx = this.tx;
    s.ty = this.ty;
    s.brush = this.brush;
    s.pen = this.pen;
    s.font = this.font;
    s.clip = this.clip;
    stack.push(s);
  }
  
  public void pop()
  {
    out.w("g.restore();\n");
    // Popping an empty java.util.Stack throws EmptyStackException, after g.restore has already
    // been written.
    GxState s = stack.pop();
    this.tx = s.tx;
    this.ty = s.ty;
    this.brush = s.brush;
    this.pen = s.pen;
    this.font = s.font;
    this.clip = s.clip;
  }

  public void dispose()
  {
    // Handlers are closed in reverse order because each later pattern was opened inside the
    // earlier one's handler. With two images, this closes images[1]'s handler and sets its src
    // inside images[0]'s handler, then closes images[0]'s handler and sets its src.
    for (int i=this.images.size()-1; i>=0; i--)
    {
      String imageKey ="images[" + i + "]";
      this.out.w("};\n");
      this.out.w(imageKey).w(".src='" + this.images.get(i) + "';\n");
    }
    this.out.w("})();\n");
  }

  ///////////////////////////////////////////////////////////////
  // State
  ///////////////////////////////////////////////////////////////

  class GxState
  {
    /**
     * A snapshot of the Java-side state that pop restores to match g.restore.
     */
    public double tx;
    public double ty;
    public BBrush brush;
    public BPen pen;
    public BFont font;
    public IGeom clip;
  }

  private Stack<GxState> stack = new Stack<GxState>();
  private String id;
  private int width;
  private int height;

  /**
   * The accumulated translation, used for gradient placement, text positions and shifting the
   * clip.
   */
  private double tx = 0;
  private double ty = 0;
  private BBrush brush;
  private BPen pen;
  private BFont font;
  private IGeom clip;
  /**
   * URIs of pattern images whose list index equals their images[] index in the script; dispose
   * reads them to set each src.
   */
  private ArrayList<String> images = new ArrayList<String>();
  private HxOp op;
  /**
   * The writer that receives every emitted statement, taken from op at construction.
   */
  private HtmlWriter out;
}
