/*
 * Starts a host holding a Point component and reads and posts its property sheet page. The Point
 * has a string, an integer, a hidden string, a set time, a null time and a child component. The
 * first test checks the written editors: escaped text, an encoded link to the child, the hidden
 * value left out and times shown in the host's zone. It then checks that posted date and time
 * pairs are saved, and that an empty pair keeps the null time empty. The second test checks that a
 * pair that cannot be parsed is reported by property name and leaves the stored time as it was.
 */
package hx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PropertySheetTest
{
  /**
   * Ord of the component under test, used as the request path for every get and post.
   */
  static final String POINT = "station:|slot:/Point";
  HostFixture host;

  /**
   * A new host is built before each test, so a save made in one test is not seen by the next.
   */
  @BeforeEach
  void start() throws Exception
  {
    host = new HostFixture(
      "<component name='WebService' type='web:WebService'/>"
      + "<component name='Point' type='baja:Component'>"
      + " <property name='label' type='baja:String' value='a&lt;b'/>"
      + " <property name='count' type='baja:Integer' value='7'/>"
      + " <property name='hiddenOne' type='baja:String' value='secret' flags='h'/>"
      + " <property name='lastRun' type='baja:AbsTime' value='2026-01-02T03:04:05Z'/>"
      + " <property name='never' type='baja:AbsTime' value='null'/>"
      + " <component name='Child' type='baja:Component'/>"
      + "</component>");
  }

  @AfterEach
  void stop() throws Exception { host.close(); }

  @Test
  void writesEditorsAndSavesPostedTime() throws Exception
  {
    String body = host.get(POINT, null).body();
    assertTrue(body.contains("<span id='hx.label'>\na&lt;b</span>"), body);
    assertTrue(body.contains("<span id='hx.count'>\n7</span>"), body);
    assertTrue(body.contains("<a href='/ord?ord=station%3A%7Cslot%3A%2FPoint%2FChild'>Child</a>"), body);
    // The stored instant is expected in the system zone, so the check passes whatever zone the
    // tests run in.
    assertTrue(body.contains("name='hx.lastRun.time' value='" + time("2026-01-02T03:04:05Z") + "'"), body);
    // The property carrying flag 'h' holds this value, so its absence shows hidden properties are
    // not written.
    assertTrue(!body.contains("secret"), body);

    // Both fields of the "never" pair are empty, which must be accepted and keep the time null, as
    // the empty date value checked below shows.
    HttpResponse<String> saved = host.post(POINT, null, "hx.event", "",
      "hx.lastRun.date", "2026-05-06", "hx.lastRun.time", "07:08:09", "hx.never.date", "", "hx.never.time", "");
    assertEquals(200, saved.statusCode(), saved.body());
    assertFalse(saved.body().contains("Cannot save"), saved.body());
    body = host.get(POINT, null).body();
    assertTrue(body.contains("name='hx.lastRun.date' value='2026-05-06'"), body);
    assertTrue(body.contains("name='hx.lastRun.time' value='07:08:09'"), body);
    assertTrue(body.contains("name='hx.never.date' value=''"), body);
  }

  @Test
  void unparsableTimeIsReportedAndNotSaved() throws Exception
  {
    HttpResponse<String> r = host.post(POINT, null, "hx.save", "1",
      "hx.lastRun.date", "May 6th", "hx.lastRun.time", "07:08:09");
    // The apostrophes around the property name come back HTML-escaped as &#39;.
    assertTrue(r.body().contains("Cannot save property &#39;lastRun&#39;."), r.body());
    // The failed save must not have touched lastRun, so the page still shows its original time.
    assertTrue(host.get(POINT, null).body().contains("name='hx.lastRun.time' value='" + time("2026-01-02T03:04:05Z") + "'"));
    // Here "never" has a time but no date; that pair is rejected even though the lastRun pair is
    // valid.
    r = host.post(POINT, null, "hx.lastRun.date", "2026-05-06", "hx.lastRun.time", "07:08:09", "hx.never.date", "", "hx.never.time", "07:08:09");
    assertTrue(r.body().contains("Cannot save property &#39;never&#39;."), r.body());
  }

  /** The host shows times in its own zone. */
  static String time(String iso)
  {
    // Converts an ISO instant to the local time of day in the system zone; for example,
    // "2026-01-02T03:04:05Z" gives "04:04:05" under a UTC+1 zone.
    return java.time.OffsetDateTime.parse(iso).atZoneSameInstant(java.time.ZoneId.systemDefault()).toLocalTime().toString();
  }
}
