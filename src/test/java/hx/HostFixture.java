/*
 * Starts the example host on a temporary station file and lets tests send it GET and form POST
 * requests for an ord. The constructor wraps the given XML in a station element and starts the
 * server on port 0 so that a free port is chosen. It then builds the base URL from the port bound
 * by the first connector. One HttpClient with a cookie manager serves every request of a fixture,
 * so the server session lasts across calls. close stops the server and leaves the temporary
 * directory in place.
 */
package hx;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.StringJoiner;

import host.HxHost;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/** The example host started on a free port with a test's station, asked over HTTP. */
public final class HostFixture implements AutoCloseable
{
  public HostFixture(String stationBody) throws Exception
  {
    dir = Files.createTempDirectory("hx");
    Path station = dir.resolve("station.xml");
    Files.writeString(station, "<station>" + stationBody + "</station>");
    server = HxHost.start(station.toFile(), 0);
    // The URL-encoded ord and the optional query are appended after this prefix.
    base = "http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/ord?ord=";
  }

  public HttpResponse<String> get(String ord, String query) throws Exception
  {
    return client.send(HttpRequest.newBuilder(uri(ord, query)).build(), HttpResponse.BodyHandlers.ofString());
  }

  /**
   * Sends a GET with one extra header and no view query.
   */
  public HttpResponse<String> getWith(String ord, String header, String value) throws Exception
  {
    return client.send(HttpRequest.newBuilder(uri(ord, null)).header(header, value).build(), HttpResponse.BodyHandlers.ofString());
  }

  /** Posts the form fields, given as name, value, name, value... */
  public HttpResponse<String> post(String ord, String query, String... fields) throws Exception
  {
    StringJoiner form = new StringJoiner("&");
    // Fields must come in name and value pairs; an odd count throws ArrayIndexOutOfBoundsException
    // when the last name is read.
    for (int i = 0; i < fields.length; i += 2)
      form.add(enc(fields[i]) + "=" + enc(fields[i + 1]));
    return client.send(HttpRequest.newBuilder(uri(ord, query))
        .header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build(),
      HttpResponse.BodyHandlers.ofString());
  }

  /**
   * Only the ord is encoded; the query is appended as given, so it must already be fit for a URL,
   * for example view=host.BSampleManager.
   */
  private URI uri(String ord, String query) { return URI.create(base + enc(ord) + (query == null ? "" : "&" + query)); }
  private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

  public File dir() { return dir.toFile(); }

  public void close() throws Exception { server.stop(); }

  private final Path dir;
  private final Server server;
  private final String base;
  /**
   * The cookie manager keeps the session cookie, which is what lets a later poll or save find the
   * state an earlier request left in the session.
   */
  private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
}
