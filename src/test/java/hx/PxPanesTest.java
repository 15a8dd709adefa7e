/*
 * Writes a px page of nested panes and a table once for all tests. It checks where each region is
 * placed by matching the style scripts with regular expressions. The tab test switches to the
 * second tab and then switches back to the first. The shared session is left as the other tests
 * expect.
 */
package hx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A px page nesting split, tabbed (label panes), border and edge panes with labels, and a table. */
class PxPanesTest
{
  /**
   * The 600 by 400 geometry matches the canvas pane's view size.
   */
  static final String PAGE = "file:^panes.px", GEOM = "hx.contentGeom=0,0,600,400";
  static HostFixture host;

  @BeforeAll
  static void start() throws Exception
  {
    host = new HostFixture("<component name='A' type='baja:Component'><property name='x' type='baja:Integer' value='1'/></component>"
      + "<component name='B' type='baja:Component'><property name='x' type='baja:Integer' value='2'/></component>");
    // The children get ids in document order: SplitPane s7, TabbedPane s8, BorderPane s9, EdgePane
    // s10, Table s11 and the plain BorderPane s12.
    Files.writeString(host.dir().toPath().resolve("panes.px"), "<px><bajaui:CanvasPane viewSize='600,400'>"
      + "<bajaui:SplitPane layout='0,0,600,200' dividerPosition='30'><bajaui:Label text='Left'/><bajaui:Label text='Right'/></bajaui:SplitPane>"
      + "<bajaui:TabbedPane layout='0,200,300,200'>"
      + " <bajaui:LabelPane><bajaui:Label name='label' text='One'/><bajaui:Label name='content' text='First'/></bajaui:LabelPane>"
      + " <bajaui:LabelPane><bajaui:Label name='label' text='Two'/><bajaui:Label name='content' text='Second'/></bajaui:LabelPane>"
      + "</bajaui:TabbedPane>"
      + "<bajaui:BorderPane layout='300,200,150,100' border='2 solid #ff0000' margin='5,5,5,5' padding='1,2,3,4' fill='#00ff00'>"
      + " <bajaui:Label name='label' text='Box' layout='0,0,40,20'/><bajaui:Label name='content' text='Inside'/></bajaui:BorderPane>"
      + "<bajaui:EdgePane layout='450,200,150,200'>"
      + " <bajaui:Label name='top' text='N' layout='0,0,10,20'/><bajaui:Label name='left' text='W' layout='0,0,30,10'/><bajaui:Label name='center' text='C'/></bajaui:EdgePane>"
      + "<bajaui:Table layout='0,0,100,50' source='station:|slot:/|table:'/>"
      + "<bajaui:BorderPane layout='0,300,100,50' margin='2,2,2,2'><bajaui:Label name='content' text='Plain'/></bajaui:BorderPane>"
      + "</bajaui:CanvasPane></px>");
  }

  @AfterAll
  static void stop() throws Exception { host.close(); }

  /** "width,height,top,left" of each element the page positions, by id. */
  static List<String> boxes(String page, String... ids)
  {
    List<String> found = new ArrayList<>();
    for (String id : ids)
    {
      // A match needs width, height, top and left set in that order, followed by the call that
      // finds the id. An element that is not matched adds "<id> not positioned" instead of
      // failing, so the assertion shows which one was missed.
      Matcher m = Pattern.compile("e.style.width='(\\d+)px';e.style.height='(\\d+)px';e.style.top='(\\d+)px';e.style.left='(\\d+)px';[^)]*\\)\\(document.getElementById\\('"
        + Pattern.quote(id) + "'\\)").matcher(page);
      found.add(m.find() ? m.group(1) + "," + m.group(2) + "," + m.group(3) + "," + m.group(4) : id + " not positioned");
    }
    return found;
  }

  static List<String> displays(String page, String id)
  {
    List<String> found = new ArrayList<>();
    // Collects every display value set for the id, in page order; the tests expect two such
    // settings for each tab content.
    Matcher m = Pattern.compile("e.style.display='(\\w+)';[^(]*\\}\\)\\(document.getElementById\\('" + Pattern.quote(id) + "'\\)").matcher(page);
    while (m.find()) found.add(m.group(1));
    return found;
  }

  @Test
  void splitPaneLaysOutItsSidesAtTheDivider() throws Exception
  {
    String page = host.get(PAGE, GEOM).body();
    // The 6-pixel divider leaves 594 pixels. At 30/70, the left side gets 178 (594×0.3 cut down)
    // and the right side 415 (594×0.7) starting at 178+6=184.
    assertEquals(List.of("178,200,0,0", "415,200,0,184"), boxes(page, "hx.root.s7.s5", "hx.root.s7.s6"));
    assertTrue(page.contains("e.style.top='0px';e.style.left='178px';e.style.height='200px';e.style.width='6px';e.style.zIndex='99';"), page);
    assertTrue(page.contains("e.title='Split 30/70';})(document.getElementById('hx.root.s7.divider'));"), page);
  }

  @Test
  void changeTabShowsTheChosenTabAndUpdatesKeepIt() throws Exception
  {
    String page = host.get(PAGE, GEOM).body();
    // Each tab header is 33 by 21, and the second one follows the first at left 33.
    assertEquals(List.of("33,21,0,0", "33,21,0,33"), boxes(page, "hx.root.s8.s6.tab", "hx.root.s8.s7.tab"));
    assertEquals(List.of("block", "block"), displays(page, "hx.root.s8.s6.s3"));
    assertEquals(List.of("none", "none"), displays(page, "hx.root.s8.s7.s3"));
    assertTrue(page.contains("e.onclick=function(event){showTab"), page);

    // Event e0 with selectedTab 1 picks the second tab; the next update hides the first tab's
    // content and shows the second's.
    assertEquals(200, host.post(PAGE, null, "hx.event", "hx.root.s8/e0", "hx.root.s8.selectedTab", "1").statusCode());
    String update = host.post(PAGE, null, "update", "true").body();
    assertEquals(List.of("none", "none"), displays(update, "hx.root.s8.s6.s3"));
    assertEquals(List.of("block", "block"), displays(update, "hx.root.s8.s7.s3"));
    assertTrue(update.contains("e.className='tabSelected';})(document.getElementById('hx.root.s8.s7.tab'));"), update);
    // Switches back to the first tab, because the host and its session are shared with the other
    // tests.
    host.post(PAGE, null, "hx.event", "hx.root.s8/e0", "hx.root.s8.selectedTab", "0");
  }

  @Test
  void borderAndEdgePanesPlaceTheirRegions() throws Exception
  {
    String page = host.get(PAGE, GEOM).body();
    // The label's left of 11 is margin 5 + border 2 + left padding 4. The content width is 150 −
    // 2×5 − 2×2 − (4+2) = 130. The plain pane is 100×50 less its 2-pixel margins, 96×46 at 2,2.
    assertEquals(List.of("40,20,5,11", "130,65,25,11", "96,46,2,2"), boxes(page, "hx.root.s9.s6", "hx.root.s9.s7", "hx.root.s12.s6"));
    assertTrue(page.contains("e.style.backgroundColor='rgba(0,255,0,1.0)';e.style.borderWidth='2px';e.style.borderStyle='solid';e.style.borderColor='rgba(255,0,0,1.0)';"
      + "e.style.paddingTop='1px';e.style.paddingRight='2px';e.style.paddingBottom='3px';e.style.paddingLeft='4px';e.style.height='100%';})(document.getElementById('hx.root.s9.border'));"), page);
    // The pane's table is 150 by 100 less its 5-pixel margins on each side, 140 by 90.
    assertTrue(page.contains("e.style.marginTop='5px';e.style.marginRight='5px';e.style.marginBottom='5px';e.style.marginLeft='5px';e.style.width='140px';e.style.height='90px';})(document.getElementById('hx.root.s9.table'));"), page);
    // The top region spans the full width 150 at its own height 20. The left region takes width 30
    // and the remaining height 200−20=180. The centre takes the rest, 150−30=120 wide, at left 30.
    assertEquals(List.of("150,20,0,0", "30,180,20,0", "120,180,20,30"), boxes(page, "hx.root.s10.s2", "hx.root.s10.s3", "hx.root.s10.s4"));
  }

  @Test
  void tableWritesHeaderAndRowsOfItsModel() throws Exception
  {
    String page = host.get(PAGE, GEOM).body();
    // The table lists the station's children, each row a name and its x value, under a header row
    // built from the model's columns.
    assertTrue(page.contains("<table id='hx.root.s11.data' width='100%' cellspacing='0' cellpadding='0' class='table'><tr><th>name</th><th>x</th></tr>"
      + "<tr><td>A</td><td width='100%'>1</td></tr><tr><td>B</td><td width='100%'>2</td></tr></table>"), page);
  }
}
