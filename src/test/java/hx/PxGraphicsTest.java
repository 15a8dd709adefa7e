/*
 * Writes a px page of shapes and checks the canvas scripts and CSS that draw them. It also checks
 * that changing a bound colour redraws only that shape's stroke. The host is static and built once
 * for all tests. The first test leaves P's colour green, which the other tests do not look at.
 */
package hx;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Shapes of a px page drawn by HxGraphics scripts (ellipse, lines, path) and CSS (rect). */
class PxGraphicsTest
{
  static final String PAGE = "file:^shapes.px", GEOM = "hx.contentGeom=0,0,400,300";
  /**
   * Shared by all tests; built in start and closed in stop.
   */
  static HostFixture host;

  @BeforeAll
  static void start() throws Exception
  {
    host = new HostFixture("<component name='P' type='baja:Component'><property name='color' type='baja:String' value='#112233'/></component>");
    // The children get ids in document order: Ellipse s7, Path s8, first Line s9, Rect s10 and the
    // horizontal Line s11. The Rect is the one drawn with CSS.
    Files.writeString(host.dir().toPath().resolve("shapes.px"), "<px><bajaui:CanvasPane viewSize='400,300'>"
      + "<bajaui:Ellipse geom='150,10,80,40' fill='#ff0000' pen='2'><kitPx:ValueBinding ord='station:|slot:/P/color' widgetProperty='stroke'/></bajaui:Ellipse>"
      + "<bajaui:Path geom='M 250 100 L 300 150 C 310 160 320 170 330 100 Z' fill='linearGradient(90, 0 #ff0000, 1 #0000ff)' stroke='#000000' pen='1 dash=2,2 cap=round join=bevel'/>"
      + "<bajaui:Line geom='10,100,200,150' fill='radialGradient(50 25 40, 0 #ffffff, 1 #000000)'/>"
      + "<bajaui:Rect geom='10,10,100,50' fill='#ff0000' stroke='linearGradient(45, 0 #000000, 1 #ffffff)' pen='3 dash=8,2'/>"
      + "<bajaui:Line geom='10,200,200,200' stroke='#000000'/>"
      + "</bajaui:CanvasPane></px>");
  }

  @AfterAll
  static void stop() throws Exception { host.close(); }

  @Test
  void filledAndStrokedShapeIsDrawnOnACanvasAndRedrawnWithItsBoundColor() throws Exception
  {
    String page = host.get(PAGE, GEOM).body();
    assertTrue(page.contains("<canvas style='vertical-align: top;' width='0' height='0' id='hx.root.s7.canvas'></canvas>"), page);
    // The canvas is the 80 by 40 ellipse plus 12 pixels on every side, 80+24=104 by 40+24=64. It
    // is shifted -12 pixels to match.
    assertTrue(page.contains("e.height='64';e.width='104';})(document.getElementById('hx.root.s7.canvas'));"), page);
    assertTrue(page.contains("e.style.position='relative';e.style.top='-12px';e.style.left='-12px';})(document.getElementById('hx.root.s7.canvas'));"), page);
    // The ellipse is a unit circle scaled by its half sizes 40 and 20 about its centre, 150+40=190
    // and 10+20=30.
    String ellipse = "g.save();\ng.translate(190.0, 30.0);\ng.scale(40.0, 20.0);\ng.beginPath();\ng.arc(0, 0, 1, 0, 2 * Math.PI, false);\ng.restore();\ng.stroke();\n";
    // The script moves the shape's origin at 150,10 to the canvas margin, then fills red and
    // strokes with pen 2 in the bound colour #112233, which is 17,34,51.
    assertTrue(page.contains("hx.clearCanvas(g,'104','64','hx.root.s7.canvas');\ng.translate(12,12);\ng.scale(1.0,1.0);\ng.translate(-150,-10);\n"
      + "hx.setColor(g,255,0,0,1.0);\n" + ellipse + "g.fill();\ng.lineWidth = 2.0;\nhx.setColor(g,17,34,51,1.0);\n" + ellipse + "g.stroke();\ng.restore();\n})();"), page);

    // The stamp is taken before the colour change, so the update must redraw the ellipse.
    long since = System.currentTimeMillis();
    ((BComponent)Sys.getStation().get("P")).set("color", BString.make("#00ff00"));
    String update = host.post(PAGE, null, "update", "true", "hx._lastUpdated", Long.toString(since)).body();
    assertTrue(update.contains("g.lineWidth = 2.0;\nhx.setColor(g,0,255,0,1.0);\n" + ellipse), update);
  }

  @Test
  void gradientsAndDashesAreDrawn() throws Exception
  {
    String page = host.get(PAGE, GEOM).body();
    // The pen string "1 dash=2,2 cap=round join=bevel" becomes the line width, dash pattern, cap
    // and join, in that order, after the gradient fill.
    assertTrue(page.contains("hx.setLinearGradient(g,290,172,290,77,[[0.0,'rgba(255,0,0,1.0)'],[1.0,'rgba(0,0,255,1.0)']]);\n"
      + "g.beginPath();\ng.moveTo(250,100);\ng.lineTo(300,150);\ng.bezierCurveTo(310,160,320,170,330,100);\ng.closePath();\ng.fill();\n"
      + "g.lineWidth = 1.0;\ng.setLineDash([2,2]);\ng.lineCap='round';\ng.lineJoin='bevel';\n"), page);
    assertTrue(page.contains("hx.setRadialGradient(g,105,112,0,105,112,76,[[0.0,'rgba(255,255,255,1.0)'],[1.0,'rgba(0,0,0,1.0)']]);"), page);
    // The Rect's dashed pen and gradient stroke are written as a dashed CSS border with a border
    // image of the same angle and a width of 3.
    assertTrue(page.contains("e.style.borderStyle='dashed';e.style.boxSizing='border-box';"
      + "e.style.borderImage='linear-gradient(45.0deg, rgba(0,0,0,1.0) 0.0%, rgba(255,255,255,1.0) 100.0%) 3 stretch';})(document.getElementById('hx.root.s10'));"), page);
  }

  @Test
  void horizontalLineIsDrawnUnscaled() throws Exception
  {
    String page = host.get(PAGE, GEOM).body();
    // The horizontal line at y 200 is drawn at scale 1 after moving its origin at 10,200 to the
    // canvas.
    assertTrue(page.contains("g.scale(1.0,1.0);\ng.translate(-10,-200);\ng.lineWidth = 1.0;\nhx.setColor(g,0,0,0,1.0);\nhx.strokeLine(g,10,200,200,200);\n"), page);
  }
}
