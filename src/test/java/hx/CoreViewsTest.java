/*
 * Checks the default view of a folder and the slot sheet of a component, both fetched over HTTP
 * from a host built once for the class. The folder holds a point of the custom BPoint type and an
 * empty subfolder. BPoint declares one frozen property, one action and one topic, and the station
 * file adds a dynamic string property with facets and a display-name map. Together they give the
 * slot sheet one row of each slot kind, each with its index, flags, type and facets.
 */
package hx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Topic;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CoreViewsTest
{
  /** A component type with frozen slots of each kind. */
  public static class BPoint extends BComponent
  {
    /**
     * The slot sheet row for out is expected to show these two flags as rs.
     */
    public static final Property out = newProperty(Flags.READONLY | Flags.SUMMARY, BDouble.make(0));
    public static final Action ping = newAction(0, BString.DEFAULT, null);
    public static final Topic alarm = newTopic(0, BString.DEFAULT.getType());
  }

  static HostFixture host;

  @BeforeAll
  static void start() throws Exception
  {
    // The escaped angle bracket in note checks that the value is escaped, and displayNames maps
    // note to Remark, which the slot sheet then shows as its display name.
    host = new HostFixture(
      "<component name='Folder' type='baja:Folder'>"
      + " <component name='Point' type='hx.CoreViewsTest$BPoint'>"
      + "  <property name='out' value='21.5'/>"
      + "  <property name='note' type='baja:String' value='a&lt;b' facets='units=C'/>"
      + "  <property name='displayNames' type='baja:NameMap' value='note=Remark'/>"
      + " </component>"
      + " <component name='Pump' type='baja:Folder'/>"
      + "</component>");
  }

  @AfterAll
  static void stop() throws Exception { host.close(); }

  @Test
  void navContainerViewListsChildrenAsLinks() throws Exception
  {
    HttpResponse<String> r = host.get("station:|slot:/Folder", null);
    assertEquals(200, r.statusCode());
    String body = r.body();
    // The header counts the folder's two children and then shows the folder's name.
    assertTrue(body.contains("<span style='float:right'>2 objects</span>Folder"), body);
    assertTrue(body.contains("<a href='/ord?ord=station%3A%7Cslot%3A%2FFolder%2FPoint'>Point</a>"), body);
    // Each child row links to the child's URL-encoded ord and gives its type spec in a full-width
    // cell.
    assertTrue(body.contains("<a href='/ord?ord=station%3A%7Cslot%3A%2FFolder%2FPump'>Pump</a></td><td style='width:100%'>baja:Folder</td>"), body);
  }

  @Test
  void slotSheetShowsOneRowPerSlot() throws Exception
  {
    // The view query picks the slot sheet in place of the default view.
    String body = host.get("station:|slot:/Folder/Point", "view=hx:HxSlotSheet").body();
    // Frozen slots come first in declaration order, so out, ping and alarm take indexes 0 to 2,
    // ahead of the dynamic note at 3.
    assertTrue(body.contains("&nbsp;Property </span> </td> <td>0</td> <td>out</td> <td>out</td> <td>Frozen</td> <td>rs</td> <td>baja:Double</td> <td>&nbsp;</td>"), body);
    assertTrue(body.contains("&nbsp;Action </span> </td> <td>1</td> <td>ping</td> <td>ping</td> <td>Frozen</td> <td>&nbsp;</td> <td>void (baja:String)</td>"), body);
    assertTrue(body.contains("&nbsp;Topic </span> </td> <td>2</td> <td>alarm</td> <td>alarm</td> <td>Frozen</td> <td>&nbsp;</td> <td>baja:String</td>"), body);
    assertTrue(body.contains("<td>3</td> <td>note</td> <td>Remark</td> <td>Dynamic</td> <td>&nbsp;</td> <td>baja:String</td> <td>units=C</td>"), body);
    // An empty cell's non-breaking space is written once as markup and never escaped again into
    // visible text.
    assertFalse(body.contains("&amp;nbsp;"), body);
  }
}
