/*
 * Writes a px page with a fixed title label and a label bound to Point.out. It checks the script
 * that places, colours and fills the labels, and the stamp the page carries for updates. Updates
 * posted with that stamp return only widgets changed since then. The session keeps its widget tree
 * while the file's modification time is unchanged. A no-cache request rebuilds it. Mouse events
 * reach existing widgets and get 404 for an unknown widget id.
 */
package hx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A px page of a canvas pane holding two labels, one bound to a component's property. */
class PxPageTest
{
  static final String PAGE = "file:^page.px", GEOM = "hx.contentGeom=0,0,400,300";
  /**
   * The %s is the label's text; s8 is the bound label, and tests replace it with s7 to check the
   * title.
   */
  static final String LABEL = "(function(e){if(!e)return;e.innerHTML='%s';})(document.getElementById('hx.root.s8.text'));";
  HostFixture host;

  @BeforeEach
  void start() throws Exception
  {
    host = new HostFixture("<component name='Point' type='baja:Component'><property name='out' type='baja:Double' value='21.5'/></component>");
    // The title becomes hx.root.s7 and the bound label hx.root.s8.
    Files.writeString(host.dir().toPath().resolve("page.px"), "<px><bajaui:CanvasPane viewSize='400,300'>"
      + "<bajaui:Label name='title' layout='10,20,200,30' text='Room&apos;s &amp; 1' foreground='#000080'/>"
      + "<bajaui:Label name='value' layout='10,60,200,30' text='?'><kitPx:ValueBinding ord='station:|slot:/Point/out'/></bajaui:Label>"
      + "</bajaui:CanvasPane></px>");
  }

  @AfterEach
  void stop() throws Exception { host.close(); }

  /**
   * Reads the stamp the page passes in its "_lastUpdated" script call, and fails the test if there
   * is none.
   */
  static long lastUpdated(String page)
  {
    Matcher m = Pattern.compile("_lastUpdated\", (\\d+)\\)").matcher(page);
    assertTrue(m.find(), page);
    return Long.parseLong(m.group(1));
  }

  static void setOut(double value) { ((BComponent)Sys.getStation().get("Point")).set("out", BDouble.make(value)); }

  @Test
  void writesPositionedWidgetsWithTheirTextAndBoundValue() throws Exception
  {
    // Without the content geometry, the page's container is written 0 by 0.
    assertTrue(host.get(PAGE, null).body().contains("<div id='hx.hxPx'style='width:0px;height:0px;&#39;'>"));
    String page = host.get(PAGE, GEOM).body();
    assertTrue(page.contains("<div id='hx.hxPx' style='width:400px;height:300px;display:block;overflow:hidden;'>"), page);
    assertTrue(page.contains("<div style='display:none;'  id='hx.root.s7'><div id='hx.root.s7.background'"), page);
    assertTrue(page.contains("e.style.width='200px';e.style.height='30px';e.style.top='20px';e.style.left='10px';e.style.position='absolute';e.style.display='block';"
      + "e.style.overflow='hidden';})(document.getElementById('hx.root.s7'));"), page);
    assertTrue(page.contains("e.style.color='rgba(0,0,128,1.0)';"), page);
    // The XML entities in the title are decoded, and its apostrophe is escaped with a backslash
    // inside the script string.
    assertTrue(page.contains(String.format(LABEL, "Room\\'s & 1").replace("s8", "s7")), page);
    // The bound label shows 21.5 in place of its "?" text.
    assertTrue(page.contains(String.format(LABEL, "21.5")), page);
    assertTrue(page.contains("e.onmousedown=function(event){hx.fireMouseEvent(event,\"hx.root.s8\",\"mouseEventHandler\",501);};"), page);
  }

  @Test
  void updateCarriesTheChangedValueOnly() throws Exception
  {
    // Using the page's own stamp means only changes made after the page was written come back.
    long written = lastUpdated(host.get(PAGE, GEOM).body());
    setOut(19.25);
    String update = host.post(PAGE, null, "update", "true", "hx._lastUpdated", Long.toString(written)).body();
    assertTrue(update.contains(String.format(LABEL, "19.25")), update);
    // The title did not change, so it is missing from the update.
    assertFalse(update.contains("hx.root.s7"), update);
  }

  @Test
  void sessionReusesItsTreeUntilNoCache() throws Exception
  {
    java.nio.file.Path file = host.dir().toPath().resolve("page.px");
    assertTrue(host.get(PAGE, GEOM).body().contains("innerHTML='Room\\'s & 1'"));
    java.nio.file.attribute.FileTime modified = Files.getLastModifiedTime(file);
    // The file's text is changed but its old modification time is put back, so a plain get must
    // still show the old title. Only the no-cache request picks up "Hall".
    Files.writeString(file, Files.readString(file).replace("Room&apos;s &amp; 1", "Hall"));
    Files.setLastModifiedTime(file, modified);
    assertTrue(host.get(PAGE, null).body().contains("innerHTML='Room\\'s & 1'"));
    assertTrue(host.getWith(PAGE, "Cache-Control", "no-cache").body().contains("innerHTML='Hall'"));
  }

  @Test
  void mouseEventReachesTheWidgetsHandler() throws Exception
  {
    host.get(PAGE, GEOM);
    assertEquals(200, host.post(PAGE, null, "hx.event", "hx.root.s8/mouseEventHandler", "hx.root.s8.mouse", "501,3,4,1").statusCode());
    // The page has no s9, so the event is answered 404.
    assertEquals(404, host.post(PAGE, null, "hx.event", "hx.root.s9/mouseEventHandler", "hx.root.s9.mouse", "501,3,4,1").statusCode());
  }
}
