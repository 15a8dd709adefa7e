/*
 * Drives action buttons, an embedded property sheet and field editors on a px page written into
 * the host's directory. It clicks buttons by posting mouse events and answers the dialogs the host
 * sends back by posting their fields. It then reads the resulting values straight from the
 * station. An action with no argument runs at once. One that needs an argument opens a parameter
 * dialog unless the binding gives an actionArg. A confirm-required action opens a confirm dialog
 * first. Saves go through plain posts of the editors' date and time fields, and the read-only
 * property must stay unchanged.
 */
package hx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.nio.file.Files;

import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;

import host.BSamplePoint;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Action bindings on buttons, an embedded workbench property sheet and a workbench field editor, on the example host's sample point. */
class PxBindingsTest
{
  /**
   * GEOM is sent with the first get of each test so the page is laid out at 400 by 300; later
   * posts act on that laid-out page.
   */
  static final String PAGE = "file:^actions.px", GEOM = "hx.contentGeom=0,0,400,300";
  /** The posted action value a "b" kept inside its script string in the dialog's OK. */
  static final String ACTION = "action&quot;,&quot;a \\\\&quot;b\\\\&quot;&quot;);";
  HostFixture host;

  @BeforeEach
  void start() throws Exception
  {
    // S has the increment, setStamp and reset actions the buttons point at. T has a writable time
    // "when" and a time "fixed" flagged 'r'. C uses the confirming subclass below.
    host = new HostFixture("<component name='S' type='host:SamplePoint'/>"
      + "<component name='T' type='baja:Component'><property name='when' type='baja:AbsTime' value='2026-01-02T03:04:05Z'/>"
      + "<property name='fixed' type='baja:AbsTime' value='2026-01-02T03:04:05Z' flags='r'/></component>"
      + "<component name='C' type='hx.PxBindingsTest$ConfirmedPoint'/>");
    // The canvas pane's children get ids hx.root.s7 to s14 in document order: +1, Stamp and Reset
    // are s7 to s9, then sheet s10, field editors s11 and s12, Feb s13 and Mar s14.
    Files.writeString(host.dir().toPath().resolve("actions.px"), "<px><bajaui:CanvasPane viewSize='400,300'>"
      + "<bajaui:Button layout='0,0,80,20' text='+1'><kitPx:ActionBinding ord='station:|slot:/S/increment'/></bajaui:Button>"
      + "<bajaui:Button layout='0,30,80,20' text='Stamp'><kitPx:ActionBinding ord='station:|slot:/S/setStamp'/></bajaui:Button>"
      + "<bajaui:Button layout='0,60,80,20' text='Reset'><kitPx:ActionBinding ord='station:|slot:/S/reset'/></bajaui:Button>"
      + "<workbench:WbPropertySheet layout='100,0,300,150'><workbench:WbViewBinding ord='station:|slot:/T'/></workbench:WbPropertySheet>"
      + "<workbench:WbFieldEditor layout='100,200,200,20'><workbench:WbFieldEditorBinding ord='station:|slot:/T/when'/></workbench:WbFieldEditor>"
      + "<workbench:WbFieldEditor layout='100,230,200,20'><workbench:WbFieldEditorBinding ord='station:|slot:/T/fixed'/></workbench:WbFieldEditor>"
      + "<bajaui:Button layout='0,90,80,20' text='Feb'><kitPx:ActionBinding ord='station:|slot:/S/setStamp' actionArg='2026-02-03T04:05:06Z'/></bajaui:Button>"
      + "<bajaui:Button layout='0,120,80,20' text='Mar'><kitPx:ActionBinding ord='station:|slot:/C/confirmStamp' actionArg='2026-03-04T05:06:07Z'/></bajaui:Button>"
      + "</bajaui:CanvasPane></px>");
  }

  @AfterEach
  void stop() throws Exception { host.close(); }

  /**
   * Looks up a direct child of the station by name and casts it, so a missing name gives null and
   * the caller fails.
   */
  static BComponent get(String name) { return (BComponent)Sys.getStation().get(name); }

  /**
   * Gives the slot's time as local date-time text, in the form the tests post as separate date and
   * time fields.
   */
  static String local(String slot, String name) { return ((BAbsTime)get(slot).get(name)).toDateTime().toLocalDateTime().toString(); }

  /** A sample point whose stamp action asks to confirm. */
  public static class ConfirmedPoint extends BSamplePoint
  {
    /**
     * CONFIRM_REQUIRED makes the page ask before invoking. BAbsTime.NULL is the default argument.
     */
    public static final Action confirmStamp = newAction(Flags.CONFIRM_REQUIRED, BAbsTime.NULL, null);
    /**
     * Writes the argument into the stamp property this class inherits.
     */
    public void doConfirmStamp(BAbsTime t) { set(stamp, t); }
  }

  String click(String button) throws Exception
  {
    // Posts a mouse event at the button's handler, with the same event id 501 the page's own
    // mousedown script sends. The extra ".s14.action" field carries quotes, so dialogs can be
    // checked for how they escape it.
    return host.post(PAGE, null, "hx.event", button + "/mouseEventHandler", button + ".mouse", "501,2,2,1", button + ".s14.action", "a \"b\"").body();
  }

  @Test
  void actionBindingsInvokeTheirActionsAskingForParameterAndConfirmation() throws Exception
  {
    // The first get builds the page for the session; the clicks below name widgets of that page.
    host.get(PAGE, GEOM);
    // increment needs no argument and no confirmation, so the reply only polls and count rises
    // from 0 to 1.
    assertEquals("hx.poll();\n", click("hx.root.s7"));
    assertEquals("1", get("S").get("count").toString());

    // setStamp needs a time and this button has no actionArg, so the click opens a dialog with
    // date and time fields instead of invoking.
    String dialog = click("hx.root.s8");
    assertTrue(dialog.startsWith("hx.openDialog('setStamp',"), dialog);
    assertTrue(dialog.contains("name=\\'hx.root.s8.s14.param.date\\'"), dialog);
    assertTrue(dialog.contains("hx.closeDialog(&quot;hx.root.s8.s14&quot;,&quot;e0&quot;,null);"), dialog);
    assertTrue(dialog.contains(ACTION), dialog);
    // Posting the dialog's OK event with paramsDisplayed and the date and time fields invokes
    // setStamp with 2026-04-05 06:07:08 local time.
    host.post(PAGE, null, "hx.event", "hx.root.s8.s14/e0", "hx.submit", "true", "hx.root.s8.s14.paramsDisplayed", "true",
      "hx.root.s8.s14.param.date", "2026-04-05", "hx.root.s8.s14.param.time", "06:07:08");
    assertEquals("2026-04-05T06:07:08", local("S", "stamp"));
    // The Feb button's actionArg supplies the time, so the click invokes setStamp at once with no
    // dialog.
    click("hx.root.s13");
    assertEquals(java.time.Instant.parse("2026-02-03T04:05:06Z").toEpochMilli(), ((BAbsTime)get("S").get("stamp")).getMillis());

    // reset is asked to confirm first, so count stays 1 until the confirmed post below, which
    // brings it to 0.
    String confirm = click("hx.root.s9");
    assertTrue(confirm.contains("Are you sure you want to invoke \\'reset\\'?") && confirm.contains(ACTION), confirm);
    assertEquals("1", get("S").get("count").toString());
    assertEquals("hx.poll();\n", host.post(PAGE, null, "hx.event", "hx.root.s9.s14/e0", "hx.submit", "true", "hx.root.s9.s14.confirmed", "true").body());
    assertEquals("0", get("S").get("count").toString());
    // confirmStamp gets its argument from actionArg, so the dialog opened is only the confirm one,
    // titled with the action's name.
    assertTrue(click("hx.root.s14").startsWith("hx.openDialog('Confirm confirmStamp',"));
    host.post(PAGE, null, "hx.event", "hx.root.s14.s14/e0", "hx.submit", "true", "hx.root.s14.s14.confirmed", "true");
    assertEquals(java.time.Instant.parse("2026-03-04T05:06:07Z").toEpochMilli(), ((BAbsTime)get("C").get("stamp")).getMillis());
  }

  @Test
  void embeddedWorkbenchViewIsWrittenAndSavedByItsHxView() throws Exception
  {
    // The embedded sheet is s10, and its own view is s1, so its field names carry the prefix
    // hx.root.s10.s1.
    String page = host.get(PAGE, GEOM).body();
    assertTrue(page.contains("<div class='hx-PropertySheet-header'>"), page);
    assertTrue(page.contains("<span id='hx.root.s10.s1.when'>\n<input type='date' step='1' id='hx.root.s10.s1.when.date' name='hx.root.s10.s1.when.date' value='2026-01-02'/>"), page);
    // A post with no hx.event saves the posted editor fields into T.
    host.post(PAGE, null, "hx.root.s10.s1.when.date", "2026-08-09", "hx.root.s10.s1.when.time", "10:11:12");
    assertEquals("2026-08-09T10:11:12", local("T", "when"));
  }

  @Test
  void genericFieldEditorWritesAndSavesTheBoundProperty() throws Exception
  {
    String page = host.get(PAGE, GEOM).body();
    // The field editor s11 edits its bound property under the fixed name "value".
    assertTrue(page.contains("<span id='hx.root.s11.value'><input type='date' step='1' id='hx.root.s11.value.date' name='hx.root.s11.value.date' value='2026-01-02'/>"), page);
    HttpResponse<String> saved = host.post(PAGE, null, "hx.root.s11.value.date", "2026-09-10", "hx.root.s11.value.time", "11:12:13");
    assertEquals(200, saved.statusCode(), saved.body());
    assertEquals("2026-09-10T11:12:13", local("T", "when"));
    // "fixed" is flagged 'r', so posting fields for its editor s12 must leave it at the value read
    // here.
    String fixed = local("T", "fixed");
    host.post(PAGE, null, "hx.root.s11.value.date", "2026-09-10", "hx.root.s11.value.time", "11:12:13",
      "hx.root.s12.value.date", "2026-09-10", "hx.root.s12.value.time", "11:12:13");
    assertEquals(fixed, local("T", "fixed"));
  }
}
