/*
 * Checks the time range editor that the property sheet shows for a DynamicTimeRange property. It
 * covers the select of named ranges, the event that hides the range text when the choice changes,
 * and the dialog that sets a fixed start and end. Each test gets a fresh host because both of them
 * save into the station's range property, and range() reads the saved value straight from the
 * station. A save is a plain post of the editor's fields without hx.event, with the rangeStart and
 * rangeStop fields carrying the times as numbers.
 */
package hx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The time range editor in the property sheet of a component. */
class DynamicTimeRangeTest
{
  static final String POINT = "station:|slot:/Point";
  HostFixture host;

  @BeforeEach
  void start() throws Exception
  {
    host = new HostFixture("<component name='Point' type='baja:Component'><property name='range' type='bql:DynamicTimeRange' value='today'/></component>");
  }

  @AfterEach
  void stop() throws Exception { host.close(); }

  static String range() { return ((BComponent)Sys.getStation().get("Point")).get("range").toString(); }

  @Test
  void selectedRangeIsSaved() throws Exception
  {
    String body = host.get(POINT, null).body();
    assertTrue(body.contains("<select id='hx.range.timeRangeEditor' name='hx.range.timeRangeEditor' onchange='hx.fireEvent(\"hx.range\",\"e0\");'>"
      + "<option value='today' selected='selected'>today</option><option value='yesterday'>yesterday</option>"), body);
    // The text beside the select begins with the start of today in the system time zone, written
    // as an offset date-time.
    assertTrue(body.contains("<span id='hx.range.timeRangeStr' style='padding-left: 10px;'>" + LocalDateTime.now().toLocalDate().atStartOfDay(ZoneId.systemDefault()).toOffsetDateTime()), body);

    // Changing the select fires e0, which hides the range text and icon and then polls.
    assertEquals("document.getElementById('hx.range.timeRangeStr').style.display='none';document.getElementById('hx.range.timeRangeIcon').style.display='none';hx.poll();",
      host.post(POINT, null, "hx.event", "hx.range/e0", "hx.range.timeRangeEditor", "yesterday").body());
    // This post saves the chosen named range, with zero passed for both times.
    host.post(POINT, null, "hx.range.timeRangeEditor", "yesterday", "hx.range.rangeStart", "0", "hx.range.rangeStop", "0");
    assertEquals("yesterday", range());
  }

  @Test
  void rangeDialogSavesStartAndEnd() throws Exception
  {
    // e1 opens the dialog, and the same event posted with hx.submit true submits it.
    String dialog = host.post(POINT, null, "hx.event", "hx.range/e1").body();
    assertTrue(dialog.startsWith("hx.openDialog('Edit Time Range',"), dialog);
    assertTrue(dialog.contains("name=\\'hx.range.startRange.date\\'"), dialog);
    assertTrue(dialog.contains("onclick=\\'hx.closeDialog(\"hx.range\",\"e1\",null);\\'"), dialog);

    // A Fixed start with an unparsable date comes back as hx.showError carrying the parser's
    // message.
    String bad = host.post(POINT, null, "hx.event", "hx.range/e1", "hx.submit", "true", "hx.range.startTimeNull", "Fixed",
      "hx.range.startRange.date", "bad", "hx.range.startRange.time", "00:00:00", "hx.range.endTimeNull", "null").body();
    assertEquals("hx.showError('Text \\'bad\\' could not be parsed at index 0');", bad);

    String submitted = host.post(POINT, null, "hx.event", "hx.range/e1", "hx.submit", "true",
      "hx.range.startTimeNull", "Fixed", "hx.range.startRange.date", "2026-01-01", "hx.range.startRange.time", "00:00:00",
      "hx.range.endTimeNull", "null").body();
    // On success the dialog writes the start into rangeStart as a number and 0 into rangeStop.
    Matcher m = Pattern.compile("'hx.range.rangeStart'\\).value=(\\d+);document.getElementById\\('hx.range.rangeStop'\\).value=0;").matcher(submitted);
    assertTrue(m.find(), submitted);
    // An end left null shows as a question mark in the range text.
    assertTrue(submitted.endsWith(" to ?';hx.poll();"), submitted);
    host.post(POINT, null, "hx.range.timeRangeEditor", "timeRange", "hx.range.rangeStart", m.group(1), "hx.range.rangeStop", "0");
    // The saved range's text form is the range name, the start as an offset date-time, and null
    // for the open end, separated by semicolons.
    assertEquals("timeRange;" + LocalDateTime.parse("2026-01-01T00:00:00").atZone(ZoneId.systemDefault()).toOffsetDateTime() + ";null", range());
  }
}
