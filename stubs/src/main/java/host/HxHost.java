/* Stand-in for the host framework (not the real host): the example host. It loads a station file
 * and serves its components' hx views over HTTP on localhost with embedded Jetty; file: ords name
 * files under the station file's folder. */
package host;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import com.tridium.hx.ErrorDialog;

import com.tridium.web.WebUtil;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.BIAgent;
import javax.baja.file.BFileSpace;
import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BStation;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.web.BIWebProfile;
import javax.baja.web.WebOp;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * GET /ord?ord=ORD[&amp;view=TYPE] writes the page of the view (the view parameter, a type spec or
 * class name or the name of a slot of the target holding a view agent such as a px view, else the
 * first hx agent on the target); &amp;update=true calls update instead.
 * POST with hx.event=PATH/ID processes that event and answers what the command writes; a POST
 * without it, or with it empty, saves, then writes the page again, with an ErrorDialog open when
 * the save failed.
 */
public final class HxHost extends HttpServlet
{
  public static void main(String[] args) throws Exception
  {
    File station = new File(args[0]);
    int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
    start(station, port).join();
  }

  /** Loads the station and serves it on localhost; port 0 takes a free port. */
  public static Server start(File stationFile, int port) throws Exception
  {
    loadStation(stationFile);
    BFileSpace.setRoot(stationFile.getAbsoluteFile().getParentFile());
    Server server = new Server(new java.net.InetSocketAddress("localhost", port));
    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
    context.addServlet(new ServletHolder(new HxHost()), "/ord");
    server.setHandler(context);
    server.start();
    return server;
  }

////////////////////////////////////////////////////////////////
// Station file
////////////////////////////////////////////////////////////////

  /**
   * &lt;station&gt; holding &lt;component name type&gt; and &lt;property name [type] value [flags] [facets]&gt;
   * elements; a property without a type sets the frozen property of that name.
   */
  public static BStation loadStation(File file) throws Exception
  {
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
    BStation station = new BStation();
    Sys.setStation(station);
    load(station, root);
    return station;
  }

  private static void load(BComplex parent, Element e) throws Exception
  {
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (!(n instanceof Element)) continue;
      Element x = (Element)n;
      String name = x.getAttribute("name");
      Property frozen = parent.getProperty(name);
      BValue value;
      if (x.getTagName().equals("component"))
      {
        value = frozen != null && !x.hasAttribute("type") ? parent.get(frozen) : (BValue)Sys.getType(x.getAttribute("type")).getInstance();
        load((BComplex)value, x);
      }
      else
      {
        BSimple dflt = frozen != null && !x.hasAttribute("type") ? (BSimple)parent.get(frozen)
          : (BSimple)Sys.getType(x.getAttribute("type")).getTypeClass().getField("DEFAULT").get(null);
        value = dflt.decodeFromString(x.getAttribute("value"));
      }
      if (frozen != null) parent.set(frozen, value);
      else parent.add(name, value, Flags.decodeFromString(x.getAttribute("flags")), BFacets.decode(x.getAttribute("facets")), null);
    }
  }

////////////////////////////////////////////////////////////////
// Requests
////////////////////////////////////////////////////////////////

  protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
  {
    serve(req, resp);
  }

  protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException
  {
    serve(req, resp);
  }

  private void serve(HttpServletRequest req, HttpServletResponse resp) throws IOException
  {
    StringWriter buf = new StringWriter();
    HtmlWriter out = new HtmlWriter(buf);
    try
    {
      synchronized (HxHost.class)
      {
        OrdTarget target = BOrd.make(req.getParameter("ord")).resolve();
        WebOp webOp = new WebOp(req, resp, target, USER, PROFILE);
        HxOp op = new HxOp(webOp, out);
        BHxView view = view(req, target);
        resp.setContentType("text/html;charset=utf-8");
        String event = req.getParameter(BHxView.EVENT);
        if (req.getMethod().equals("POST") && event != null && !event.isEmpty())
        {
          if (!view.process(op)) resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
        else if ("true".equals(req.getParameter("update")))
        {
          resp.setContentType("text/javascript;charset=utf-8");
          view.update(op);
        }
        else
        {
          Exception saveError = null;
          if (req.getMethod().equals("POST"))
          {
            try { view.save(op); }
            catch (Exception e) { saveError = e; }
            out.flush();
            buf.getBuffer().setLength(0);
          }
          op = new HxOp(new WebOp(req, resp, target, USER, PROFILE), out);
          if (saveError != null)
          {
            StringWriter js = new StringWriter();
            HxOp dialogOp = new HxOp(op.getWebOp(), new HtmlWriter(js));
            new ErrorDialog("Error", saveError).open(dialogOp);
            dialogOp.getHtmlWriter().flush();
            op.addOnload(js.toString());
          }
          writePage(view, op);
        }
      }
    }
    catch (Exception e)
    {
      resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
      buf.getBuffer().setLength(0);
      out.w("<html><body><pre>").safe(e).w("</pre></body></html>");
    }
    out.flush();
    resp.getWriter().write(buf.toString());
  }

  private static BHxView view(HttpServletRequest req, OrdTarget target)
  {
    String spec = req.getParameter("view");
    if (spec == null && target.getViewQuery() != null) spec = target.getViewQuery().getViewId();
    BObject agentOn = target.get();
    if (spec != null && agentOn instanceof BComplex && ((BComplex)agentOn).get(spec) instanceof BIAgent)
      agentOn = ((BComplex)agentOn).get(spec);
    else if (spec != null)
      return (BHxView)Sys.getType(spec).getInstance();
    return (BHxView)agentOn.getAgents().filter(AgentFilter.is(BHxView.TYPE)).getDefault().getInstance();
  }

  private static void writePage(BHxView view, HxOp op) throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    out.w("<!DOCTYPE html>\n<html><head><title>").safe(op.getOrd()).w("</title></head><body>\n");
    out.w("<form method='post' id='hx'>\n<input type='hidden' name='").w(BHxView.EVENT).w("' value=''/>\n");
    view.write(op);
    out.w("\n</form>\n");
    for (BOrd script : op.getJavaScripts())
      out.w("<script src='").w(WebUtil.toUri(op, op.getRequest(), script)).w("'></script>\n");
    out.w("<script>\n").w(op.getOnload()).w("window.onresize=function(){").w(op.getOnresize()).w("};\n</script>\n</body></html>\n");
  }

  private static final BUser USER = new BUser("admin");
  private static final BIWebProfile PROFILE = new BIWebProfile() {};
}
