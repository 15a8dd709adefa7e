package javax.baja.hx;

import com.tridium.web.WebUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.web.BIWebProfile;
import javax.baja.web.UserAgent;
import javax.baja.web.WebOp;

/**
 * HxOp is the OrdTarget of one hx request as seen by one view or widget. Child ops are made
 * by name; each op has a dotted path that scopes the DOM ids and form names of what it writes.
 * All ops of a request share its writer and the JavaScript collected for the page.
 */
public class HxOp
  extends OrdTarget
{
  /**
   * The root op of a request.
   */
  public HxOp(WebOp webOp, HtmlWriter out)
  {
    // The root path is "hx", and every child path extends it.
    super(webOp, webOp.get());
    this.root = new Root(webOp, out);
    this.path = "hx";
    this.facets = webOp.getFacets();
  }

  protected HxOp(String name, HxOp parent, OrdTarget target)
  {
    super(target, target.get());
    this.root = parent.root;
    // Example: the root's make("param") gets path "hx.param", and that op's scope("confirmed") is
    // "hx.param.confirmed".
    this.path = parent.scope(name);
    this.facets = target.getFacets();
  }

////////////////////////////////////////////////////////////////
// Children
////////////////////////////////////////////////////////////////

  public HxOp make(String name, OrdTarget target) { return new HxOp(name, this, target); }

  /**
   * A child named after the target's slot index in its parent ("s3"), so every request
   * gives the same component the same path; any other target gets the next unique name.
   */
  public HxOp make(OrdTarget target)
  {
    BObject obj = target.get();
    if (obj instanceof BComplex && ((BComplex)obj).getParent() != null)
    {
      BComplex c = (BComplex)obj;
      // Example: a component held by the fourth slot of its parent (index 3) gets "s3".
      return make("s" + Arrays.asList(c.getParent().getSlotsArray()).indexOf(c.getPropertyInParent()), target);
    }
    return make(getUniqueName(), target);
  }

  public HxOp make(String name, BObject obj, BFacets facets)
  {
    return make(name, new OrdTarget(this, obj)).mergeFacets(facets);
  }

  /**
   * The counter belongs to this op, so each op's children start again at "u0".
   */
  public String getUniqueName() { return "u" + (unique++); }

  public String getPath() { return path; }

  public String scope(String name) { return path + "." + name; }

////////////////////////////////////////////////////////////////
// Target
////////////////////////////////////////////////////////////////

  public BFacets getFacets() { return facets; }

  public HxOp mergeFacets(BFacets more)
  {
    facets = BFacets.make(facets, more);
    return this;
  }

  public void setReadonly(boolean readonly) { this.readonly = readonly; }

  public boolean canRead() { return getBase().canRead(); }

  /**
   * The readonly flag can only take away write access that the base grants.
   */
  public boolean canWrite() { return !readonly && getBase().canWrite(); }

////////////////////////////////////////////////////////////////
// Request
////////////////////////////////////////////////////////////////

  public WebOp getWebOp() { return root.webOp; }

  public HttpServletRequest getRequest() { return root.webOp.getRequest(); }

  public BIWebProfile getProfile() { return root.webOp.getProfile(); }

  public UserAgent getUserAgent() { return root.webOp.getUserAgent(); }

  /**
   * The posted value of scope(name), HTML escaped, or null.
   */
  public String getFormValue(String name)
  {
    String value = getUnsafeFormValue(name);
    // HTML-escaped, so it fits into markup. Use getUnsafeFormValue when the value is escaped again
    // for another context.
    return value == null ? null : HtmlWriter.escape(value);
  }

  /**
   * The name is scoped to this op's path, so ops with different paths read different fields.
   */
  public String getUnsafeFormValue(String name) { return getRequest().getParameter(scope(name)); }

  /**
   * True on the browser's poll for changed values.
   */
  public boolean isUpdate() { return "true".equals(getRequest().getParameter("update")); }

////////////////////////////////////////////////////////////////
// Response
////////////////////////////////////////////////////////////////

  public HtmlWriter getHtmlWriter() { return root.out; }

  /**
   * Package-private; Dialog.open swaps it to capture a dialog's content.
   */
  void setHtmlWriter(HtmlWriter out) { root.out = out; }

  /**
   * Marks the response as changing between requests, so it is not cached.
   */
  public void setDynamic() { root.webOp.getResponse().setHeader("Cache-Control", "no-cache"); }

  /**
   * Each script ends with a newline, so the text after a mark is made of whole scripts.
   */
  public void addOnload(String js) { root.onload.append(js).append('\n'); }

  public void addOnresize(String js) { root.onresize.append(js); }

  /**
   * Adds a script for the page to load.
   */
  public void addJavaScript(BOrd ord)
  {
    // Duplicate ords are dropped, and the first-added order is kept.
    if (!root.scripts.contains(ord)) root.scripts.add(ord);
  }

  /**
   * Adds the jQuery script to the page.
   */
  public void jQuery() { addJavaScript(BOrd.make("module://js/rc/jquery/jquery.min.js")); }

  /**
   * The scripts the page loads.
   */
  public BOrd[] getJavaScripts() { return root.scripts.toArray(new BOrd[0]); }

  public String getOnresize() { return root.onresize.toString(); }

  /**
   * The object that configures the view writing this op, such as the workbench view a px
   * page embeds.
   */
  public void setConfig(BObject config) { this.config = config; }

  /**
   * The JavaScript the page runs once it is loaded.
   */
  public String getOnload() { return root.onload.toString(); }

  /**
   * A mark is the current length of the onload text.
   */
  int onloadMark() { return root.onload.length(); }

  /**
   * Takes back the onload code added since the mark.
   */
  String onloadSince(int mark)
  {
    // Cuts the code back to the mark, so it no longer runs at page load.
    String since = root.onload.substring(mark);
    root.onload.setLength(mark);
    return since;
  }

  /**
   * Shows the error to the user: the script is written as the answer to an event or poll,
   * and run on load when the page is being written.
   */
  public void sendError(Throwable e)
  {
    // A throwable with no message shows "null".
    String js = "hx.showError('" + PropertiesCollection.escape(String.valueOf(e.getMessage())) + "');";
    // The answer to an event or poll is script that runs directly. A page that is being written
    // runs the script on load instead.
    if (isUpdate() || getRequest().getParameter(BHxView.EVENT) != null) getHtmlWriter().w(js);
    else addOnload(js);
  }

  public String toUri(BOrd ord) { return WebUtil.toUri(this, getRequest(), ord); }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private static class Root
  {
    Root(WebOp webOp, HtmlWriter out) { this.webOp = webOp; this.out = out; }
    final WebOp webOp;
    HtmlWriter out;
    final StringBuilder onload = new StringBuilder();
    final StringBuilder onresize = new StringBuilder();
    final List<BOrd> scripts = new ArrayList<>();
  }

  /**
   * Shared by all ops of a request. Path, facets, readonly and the unique counter belong to each
   * op.
   */
  private final Root root;
  private final String path;
  private BFacets facets;
  private boolean readonly;
  private BObject config;
  private int unique;
}
