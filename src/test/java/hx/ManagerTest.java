/*
 * Checks the host's sample manager on a folder: its row list, its new and edit commands, and how
 * it reports bad input. Each test starts a fresh host because new and edit change the station.
 * Both commands run in two steps. Posting hx.event hx/e0 with hx.u0.args asks for a form: new, or
 * edit followed by row indexes. Posting hx.u0.command with the form's fields then carries it out,
 * and folder() reads the result straight from the station.
 */
package hx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The example host's sample manager (host.BSampleManager) on a folder. */
class ManagerTest
{
  static final String FOLDER = "station:|slot:/Folder", VIEW = "view=host.BSampleManager";
  HostFixture host;

  @BeforeEach
  void start() throws Exception
  {
    host = new HostFixture("<component name='WebService' type='web:WebService'/>"
      + "<component name='Folder' type='baja:Folder'>"
      + " <component name='A' type='baja:Component'><property name='started' type='baja:AbsTime' value='2026-01-01T00:00:00Z'/></component>"
      + " <component name='B' type='baja:Folder'><property name='started' type='baja:AbsTime' value='2026-02-01T00:00:00Z'/></component>"
      + "</component>");
  }

  @AfterEach
  void stop() throws Exception { host.close(); }

  static BComponent folder() { return (BComponent)Sys.getStation().get("Folder"); }

  @Test
  void listsOneRowPerChild() throws Exception
  {
    // Each row has a checkbox whose value is the row index and an icon that depends on the child's
    // type.
    String body = host.get(FOLDER, VIEW).body();
    assertTrue(body.contains("<span style='float:right'>2 objects</span>Database</div>"), body);
    assertTrue(body.contains("<input type='checkbox' name='hx.u0.row' value='0'/></td><td><img alt='' src='module://icons/x16/object.png' style='vertical-align:middle;'/>A</td><td>baja:Component</td>"), body);
    assertTrue(body.contains("value='1'/></td><td><img alt='' src='module://icons/x16/folder.png' style='vertical-align:middle;'/>B</td><td>baja:Folder</td>"), body);
  }

  @Test
  void newAddsTheChosenNumberOfTheChosenType() throws Exception
  {
    String form = host.post(FOLDER, VIEW, "hx.event", "hx/e0", "hx.u0.args", "new").body();
    assertTrue(form.contains("<select name='hx.u0.type'><option value='0'>Folder</option><option value='1'>Component</option>"), form);
    // Type 1 is the second option, Component, and num 3 adds three of them, which brings the
    // folder to five children, one of them named Component3.
    host.post(FOLDER, VIEW, "hx.u0.command", "new", "hx.u0.type", "1", "hx.u0.num", "3");
    assertEquals(5, folder().getChildComponents().length);
    assertEquals("baja:Component", folder().get("Component3").getType().toString());
  }

  @Test
  void editSavesTheValueIntoTheSelectedRows() throws Exception
  {
    // edit,0,1 asks to edit rows 0 and 1, which the form carries back as a hidden selection.
    String form = host.post(FOLDER, VIEW, "hx.event", "hx/e0", "hx.u0.args", "edit,0,1").body();
    assertTrue(form.contains("<input type='hidden' name='hx.u0.selection' value='0,1'/>"), form);
    assertTrue(form.contains("<input type='checkbox' onclick='mgr.selectEditor(event);'/>"), form);
    // The column's editor starts out disabled, with a checkbox beside it, and shows the date of
    // row 0.
    assertTrue(form.contains("name='hx.u0.col0.date' value='2026-01-01' disabled='disabled'/>"), form);
    // One save writes the same date and time into every selected row, and the assertion reads it
    // back in local time.
    host.post(FOLDER, VIEW, "hx.u0.command", "edit", "hx.u0.selection", "0,1", "hx.u0.col0.date", "2026-07-08", "hx.u0.col0.time", "09:10:11");
    for (BComponent row : folder().getChildComponents())
      assertEquals("2026-07-08T09:10:11", ((BAbsTime)row.get("started")).toDateTime().toLocalDateTime().toString());
  }

  @Test
  void rejectedValuesAreReportedAndChangeNothing() throws Exception
  {
    // A count that is not a number fails to parse, and the parser's message is shown escaped in an
    // error dialog.
    String body = host.post(FOLDER, VIEW, "hx.u0.command", "new", "hx.u0.type", "0", "hx.u0.num", "many").body();
    assertTrue(body.contains("\\x3cb>For input string: &quot;many&quot;\\x3c/b>"), body);
    body = host.post(FOLDER, VIEW, "hx.u0.command", "edit", "hx.u0.selection", "0", "hx.u0.col0.date", "soon", "hx.u0.col0.time", "09:10:11").body();
    assertTrue(body.contains("\\x3cb>Text &#39;soon&#39; could not be parsed at index 0\\x3c/b>"), body);
    // Neither failure changes anything: the folder still has two children and A keeps its time.
    assertEquals(2, folder().getChildComponents().length);
    BAbsTime started = BAbsTime.make(java.time.Instant.parse("2026-01-01T00:00:00Z").toEpochMilli());
    assertEquals(started, ((BComponent)folder().get("A")).get("started"));

    // C is a plain component with no started property, so it can't be edited in this column.
    folder().add("C", new BComponent());
    assertTrue(host.post(FOLDER, VIEW, "hx.event", "hx/e0", "hx.u0.args", "edit,2").body().contains("Cannot edit"));
    // A save naming rows 0 and 2 leaves A unchanged as well, so no row is saved when one of the
    // selected rows can't be.
    host.post(FOLDER, VIEW, "hx.u0.command", "edit", "hx.u0.selection", "0,2", "hx.u0.col0.date", "2026-07-08", "hx.u0.col0.time", "09:10:11");
    assertEquals(started, ((BComponent)folder().get("A")).get("started"));
  }
}
