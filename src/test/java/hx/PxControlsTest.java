/*
 * Writes a px page with one of each control, most bound to a Boolean or Double property of P, and
 * checks the script and markup written for them. Clicks are posted as mouse events and change only
 * the session's selection. The selection reaches P when a later plain post saves the page. Updates
 * with "hx._lastUpdated" return the scripts for widgets changed since that time. Disabled controls
 * are written with a disabled class and ignore presses, so saving leaves their bound values false.
 */
package hx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A px page with each control; the button, checkbox, toggle and slider bound to properties of P. */
class PxControlsTest
{
  /**
   * GEOM sets a 400 by 300 content area on the first get of each test.
   */
  static final String PAGE = "file:^controls.px", GEOM = "hx.contentGeom=0,0,400,300";
  HostFixture host;

  @BeforeEach
  void start() throws Exception
  {
    // heldOn and heldToggled are bound only to disabled controls, so any change to them would show
    // those controls took a press.
    host = new HostFixture("<component name='P' type='baja:Component'>"
      + "<property name='enabled' type='baja:Boolean' value='true'/><property name='on' type='baja:Boolean' value='false'/>"
      + "<property name='toggled' type='baja:Boolean' value='false'/><property name='level' type='baja:Double' value='50'/>"
      + "<property name='heldOn' type='baja:Boolean' value='false'/><property name='heldToggled' type='baja:Boolean' value='false'/>"
      + "<property name='pickB' type='baja:Boolean' value='false'/></component>");
    // The children get ids in document order: Go s7, CheckBox s8, ToggleButton s9, radios A s10
    // and B s11, Slider s12, Picture s13, Off s14, disabled CheckBox s15, disabled ToggleButton
    // s16 and "Uses on" s17.
    Files.writeString(host.dir().toPath().resolve("controls.px"), "<px><bajaui:CanvasPane viewSize='400,300'>"
      + "<bajaui:Button layout='0,0,80,20' text='Go' image='module://icons/x16/ok.png'><kitPx:ValueBinding ord='station:|slot:/P/enabled' widgetProperty='enabled'/></bajaui:Button>"
      + "<bajaui:CheckBox layout='0,30,80,20' text='On'><kitPx:ValueBinding ord='station:|slot:/P/on' widgetProperty='selected'/></bajaui:CheckBox>"
      + "<bajaui:ToggleButton layout='0,60,80,20' text='T'><kitPx:ValueBinding ord='station:|slot:/P/toggled' widgetProperty='selected'/></bajaui:ToggleButton>"
      + "<bajaui:RadioButton layout='0,90,80,20' group='g' selected='true' text='A'/>"
      + "<bajaui:RadioButton layout='0,120,80,20' group='g' text='B'><kitPx:ValueBinding ord='station:|slot:/P/pickB' widgetProperty='selected'/></bajaui:RadioButton>"
      + "<bajaui:Slider layout='0,150,200,20' max='200'><kitPx:ValueBinding ord='station:|slot:/P/level' widgetProperty='value'/></bajaui:Slider>"
      + "<bajaui:Picture layout='10,180,32,32' image='module://icons/x32/logo.png'/>"
      + "<bajaui:Button layout='100,0,80,20' text='Off' enabled='false'/>"
      + "<bajaui:CheckBox layout='100,30,80,20' enabled='false'><kitPx:ValueBinding ord='station:|slot:/P/heldOn' widgetProperty='selected'/></bajaui:CheckBox>"
      + "<bajaui:ToggleButton layout='100,60,80,20' enabled='false'><kitPx:ValueBinding ord='station:|slot:/P/heldToggled' widgetProperty='selected'/></bajaui:ToggleButton>"
      + "<bajaui:Button layout='100,90,80,20' text='Uses on'><kitPx:ValueBinding ord='station:|slot:/P/on' widgetProperty='enabled'/></bajaui:Button>"
      + "</bajaui:CanvasPane></px>");
  }

  @AfterEach
  void stop() throws Exception { host.close(); }

  static BComponent p() { return (BComponent)Sys.getStation().get("P"); }

  String click(String path, String... more) throws Exception
  {
    // The first four fields make the mouse event and any extra name and value pairs follow. For
    // example, click("hx.root.s9", "hx.root.s9.value", "off") posts six fields.
    String[] fields = new String[4 + more.length];
    fields[0] = "hx.event"; fields[1] = path + "/mouseEventHandler"; fields[2] = path + ".mouse"; fields[3] = "501,2,2,1";
    System.arraycopy(more, 0, fields, 4, more.length);
    return host.post(PAGE, null, fields).body();
  }

  /**
   * Returns the first statement that sets the path's ".value" checked state, cut at its semicolon,
   * such as "document.getElementById('hx.root.s8.value').checked=true". If no such statement
   * exists, indexOf gives -1 and substring throws.
   */
  static String checked(String page, String path) { return page.substring(page.indexOf("document.getElementById('" + path + ".value').checked=")).split(";")[0]; }

  @Test
  void writesEachControlWithTextImageStateAndPosition() throws Exception
  {
    String page = host.get(PAGE, GEOM).body();
    assertTrue(page.contains("e.innerHTML='Go';})(document.getElementById('hx.root.s7.text'));"), page);
    assertTrue(page.contains("e.src='/module/icons/x16/ok.png';})(document.getElementById('hx.root.s7.img'));"), page);
    // The slider's layout puts it at top 150 and left 0, absolutely placed.
    assertTrue(page.contains("e.style.top='150px';e.style.left='0px';e.style.position='absolute';"), page);
    assertTrue(page.contains("<input name='hx.root.s8.value' id='hx.root.s8.value' type='checkbox' value='true' style='vertical-align: middle;' onMouseUp='return false;' />"), page);
    // The toggle keeps its state in a hidden field that starts as "off".
    assertTrue(page.contains("<input type='hidden' name='hx.root.s9.value' value='off'>"), page);
    // Radio A is written checked because its selected attribute is true.
    assertTrue(page.contains("id='hx.root.s10.value' type='radio' value='true' style='vertical-align: middle;' onMouseUp='return false;' checked='checked'/>"), page);
    // The slider's title shows the bound level of 50.0.
    assertTrue(page.contains("e.title='50.0';})(document.getElementById('hx.root.s12.slider'));"), page);
    // The image's module ord is written as a "/module/..." path.
    assertTrue(page.contains("px.updatePictureImage('/module/icons/x32/logo.png','hx.root.s13.img','none',32,32,'center','center');"), page);
  }

  @Test
  void clicksChangeSelectionAndSaveWritesTheBoundValues() throws Exception
  {
    host.get(PAGE, GEOM);
    // Clicking the checkbox only asks the page to poll; P.on stays false until the save below.
    assertTrue(click("hx.root.s8").contains("hx.poll();"));
    // The click posts the toggle's current "off", and the reply flips the hidden field to "on".
    assertTrue(click("hx.root.s9", "hx.root.s9.value", "off").startsWith("hx.setFormValue('hx.root.s9.value', 'on');"));
    // Selecting radio B clears A in the same group, as the update below shows.
    click("hx.root.s11");
    // A stamp of 0 asks for every widget changed since then, so all three checked states are
    // present.
    String update = host.post(PAGE, null, "update", "true", "hx._lastUpdated", "0").body();
    assertEquals("document.getElementById('hx.root.s8.value').checked=true", checked(update, "hx.root.s8"));
    assertEquals("document.getElementById('hx.root.s10.value').checked=false", checked(update, "hx.root.s10"));
    assertEquals("document.getElementById('hx.root.s11.value').checked=true", checked(update, "hx.root.s11"));
    assertEquals(BBoolean.FALSE, p().get("on"));

    // A post without an event saves the session's selections, so P.on and P.toggled become true.
    host.post(PAGE, null, "hx.root.s9.value", "on");
    assertEquals(BBoolean.TRUE, p().get("on"));
    assertEquals(BBoolean.TRUE, p().get("toggled"));
  }

  @Test
  void radioSelectedByItsBindingClearsItsGroup() throws Exception
  {
    host.get(PAGE, GEOM);
    // Setting the bound property on the station selects B, and the next update must clear A.
    p().set("pickB", BBoolean.TRUE);
    String update = host.post(PAGE, null, "update", "true", "hx._lastUpdated", "0").body();
    assertEquals("document.getElementById('hx.root.s10.value').checked=false", checked(update, "hx.root.s10"));
  }

  @Test
  void sliderPositionIsSavedIntoItsBoundValue() throws Exception
  {
    host.get(PAGE, GEOM);
    // The posted slider position 75 becomes 150.0 with max 200, that is 75/100 × 200, which the
    // title shows.
    String update = host.post(PAGE, null, "update", "true", "hx._lastUpdated", "0", "hx.root.s12.slider.position", "75").body();
    assertTrue(update.contains("e.title='150.0';"), update);
    // An empty post saves the slider's value into level.
    host.post(PAGE, null);
    assertEquals("150.0", p().get("level").toString());
  }

  @Test
  void disabledButtonIsWrittenAndUpdatedDisabled() throws Exception
  {
    String page = host.get(PAGE, GEOM).body();
    // s14 has enabled='false' in the page file, so it gets pxDisabled; s7 is still enabled here.
    assertTrue(page.contains("e.className='hxpx-button pxButtonNormal pxDisabled';})(document.getElementById('hx.root.s14'));"), page);
    assertTrue(page.contains("e.className='hxpx-button pxButtonNormal';})(document.getElementById('hx.root.s7'));"), page);
    // The stamp is taken before the change, so the update must contain it.
    long since = System.currentTimeMillis();
    p().set("enabled", BBoolean.FALSE);
    String update = host.post(PAGE, null, "update", "true", "hx._lastUpdated", Long.toString(since)).body();
    assertTrue(update.contains("e.className='hxpx-button pxButtonNormal pxDisabled';})(document.getElementById('hx.root.s7'));"), update);
    // Disabling also greys the button's text colour.
    assertTrue(update.contains("e.style.color='rgba(102,102,102,1.0)';"), update);
    // s14 did not change after the stamp, so it is left out of the update.
    assertFalse(update.contains("hx.root.s14"), update);
  }

  @Test
  void disabledCheckboxAndToggleIgnorePresses() throws Exception
  {
    host.get(PAGE, GEOM);
    // Presses on the disabled s15 and s16 must not change their selection, so the save below
    // writes false for both.
    click("hx.root.s15");
    click("hx.root.s16", "hx.root.s16.value", "off");
    host.post(PAGE, null, "hx.root.s16.value", "off");
    assertEquals(BBoolean.FALSE, p().get("heldOn"));
    assertEquals(BBoolean.FALSE, p().get("heldToggled"));
  }
}
