/*
 * Checks two listing views of the host over HTTP: the directory list of a file folder and the
 * collection table of a station folder. The class builds its fixture once, a station folder with
 * two components plus a docs directory holding a subfolder and files of set sizes. Each test then
 * fetches a page and looks for exact HTML fragments, so a change of markup, spacing or escaping in
 * those views makes it fail.
 */
package hx;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CollectionViewsTest
{
  static HostFixture host;

  @BeforeAll
  static void start() throws Exception
  {
    host = new HostFixture(
      "<component name='Folder' type='baja:Folder'>"
      + " <component name='A' type='baja:Component'><property name='x' type='baja:Integer' value='1'/></component>"
      + " <component name='B' type='baja:Component'><property name='y' type='baja:String' value='b&amp;b'/></component>"
      + "</component>");
    // The docs directory goes inside the host's temp directory, which is where the ord file:^docs
    // used by the tests finds it.
    Path docs = Files.createDirectories(host.dir().toPath().resolve("docs"));
    Files.createDirectories(docs.resolve("sub"));
    // setLength gives each file exactly that many bytes without writing content; the sizes sit
    // below, at and above one kilobyte, plus one large file, for the size column test.
    for (Object[] f : new Object[][] { { "empty.txt", 0L }, { "small.txt", 1023L }, { "kb.txt", 1024L }, { "half.txt", 1536L }, { "big.bin", 2097152L } })
      try (RandomAccessFile raf = new RandomAccessFile(docs.resolve((String)f[0]).toFile(), "rw")) { raf.setLength((Long)f[1]); }
  }

  @AfterAll
  static void stop() throws Exception { host.close(); }

  @Test
  void directoryListLinksFilesAndFolders() throws Exception
  {
    String body = host.get("file:^docs", null).body();
    assertTrue(body.contains("<th>Name</th> <th>Type</th> <th style='text-align:right;'>Size</th> <th>Modified</th>"), body);
    assertTrue(body.contains("<img alt='' src='module://icons/x16/folder.png' style='vertical-align:middle;'/>&nbsp;"
      + "<a href=\"/ord?ord=file%3A%5Edocs%2Fsub\">sub</a> </td> <td style='white-space:nowrap;'>Directory </td>"
      + " <td style='text-align:right;'>&nbsp; </td>"), body);
    assertTrue(body.contains("<a href=\"/ord?ord=file%3A%5Edocs%2Fhalf.txt\">half.txt</a> </td> <td style='white-space:nowrap;'>DataFile </td>"), body);
  }

  @Test
  void fileSizesAreInKilobytesRoundedUpUnderOne() throws Exception
  {
    String body = host.get("file:^docs", null).body();
    // Each file of up to 1024 bytes shows as 1 KB, even the empty one; 1536 bytes shows as 1.5 KB,
    // and 2097152 bytes shows as 2,048 KB with a grouping comma.
    for (String[] f : new String[][] { { "empty.txt", "1 KB" }, { "small.txt", "1 KB" }, { "kb.txt", "1 KB" }, { "half.txt", "1.5 KB" }, { "big.bin", "2,048 KB" } })
      assertTrue(body.contains(f[0] + "</a> </td> <td style='white-space:nowrap;'>DataFile </td> <td style='text-align:right;'>" + f[1] + " </td>"), f[0] + body);
  }

  @Test
  void collectionTableWritesColumnsAndRows() throws Exception
  {
    String body = host.get("station:|slot:/Folder|table:", null).body();
    // The header holds the name column, then one column for each property found across the rows: x
    // from A and y from B.
    assertTrue(body.contains("<tr><th>name</th><th>x</th><th>y</th></tr>"), body);
    // A row that lacks a column's property gets a non-breaking space in that cell, and the last
    // cell of the row is given full width.
    assertTrue(body.contains("<tr><td>A</td><td>1</td><td width='100%'>&nbsp;</td></tr>"), body);
    assertTrue(body.contains("<tr><td>B</td><td>&nbsp;</td><td width='100%'>b&amp;b</td></tr>"), body);
    // The folder itself appears neither as a header nor as a row.
    assertFalse(body.contains("<th>Folder"), body);
  }
}
