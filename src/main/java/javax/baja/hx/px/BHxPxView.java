package javax.baja.hx.px;

import com.tridium.hx.px.BHxHtmlPxView;
import com.tridium.hx.px.BHxWidgetShell;
import com.tridium.hx.px.HxPxCache;

import java.util.logging.Logger;

import javax.baja.agent.BAbstractPxView;
import javax.baja.gx.IRectGeom;
import javax.baja.gx.RectGeom;
import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.Slot;
import javax.baja.ui.BWidget;
import javax.baja.ui.px.BPxInclude;

/**
 * BHxPxView is the hx view of a px page: the target is a px file, or a component and the
 * px view (BAbstractPxView) of it that the view query names. Each request takes the page's
 * widget tree from the session's HxPxCache and hands it to the doWrite, doUpdate, doProcess
 * and doSave of the subclass.
 */
public abstract class BHxPxView
  extends BHxView
{
  public static Logger log = Logger.getLogger("hx.px");

  protected BHxPxView() {}

  public void write(HxOp op) throws Exception { doWrite(getRoot(op), op); }

  public void update(HxOp op) throws Exception { doUpdate(getRoot(op), op); }

  /**
   * The view's own events are tried before the widget tree's.
   */
  public boolean process(HxOp op) throws Exception { return super.process(op) || doProcess(getRoot(op), op); }

  public BObject save(HxOp op) throws Exception { return doSave(getRoot(op), op); }

  protected abstract void doWrite(BWidget root, HxOp op) throws Exception;

  protected abstract void doUpdate(BWidget root, HxOp op) throws Exception;

  public abstract boolean doProcess(BWidget root, HxOp op) throws Exception;

  public abstract BObject doSave(BWidget root, HxOp op) throws Exception;

  /**
   * The root widget of the page, with its px includes synced again when a widget of the
   * tree asked for a sync.
   */
  BWidget getRoot(HxOp op) throws Exception
  {
    // The tree comes from HxPxCache for the px view, or for the px file when getPxView is null.
    // Includes are synced only when a widget asked for it.
    BWidget root = (BWidget)HxPxCache.get(op, getPxView(op), op).getRootComponent();
    ((BHxWidgetShell)root.getShell()).ifSyncRequired(() -> syncIncludes(root));
    return root;
  }

  private static void syncIncludes(BWidget widget)
  {
    // Each include syncs before its children are read, so widgets it brings in are walked as well.
    if (widget instanceof BPxInclude) ((BPxInclude)widget).sync();
    for (BWidget kid : widget.getChildWidgets()) syncIncludes(kid);
  }

  /**
   * The px view the view query names on a component target, else its first px view; null
   * for a px file.
   */
  static BAbstractPxView getPxView(HxOp op)
  {
    // A target that isn't a BComplex is a px file and has no px view.
    if (!(op.get() instanceof BComplex)) return null;
    BComplex c = (BComplex)op.get();
    // The view id names a slot. It is used only when that slot holds a px view.
    if (op.getViewQuery() != null && c.get(op.getViewQuery().getViewId()) instanceof BAbstractPxView)
      return (BAbstractPxView)c.get(op.getViewQuery().getViewId());
    // Otherwise the first property, in slot order, that holds a px view is used.
    for (Slot s : c.getSlotsArray())
      if (s.isProperty() && c.get(s.asProperty()) instanceof BAbstractPxView) return (BAbstractPxView)c.get(s.asProperty());
    return null;
  }

  /**
   * The content box the browser reported in the form value "hx.contentGeom" (x,y,w,h), kept
   * in the session for the requests that don't post it; null until it is reported. Without
   * USE_SESSION_GEOM the box is at 0,0.
   */
  public IRectGeom getContentGeom(HxOp op)
  {
    String posted = op.getRequest().getParameter(CONTENT_GEOM);
    // A posted box replaces the session's, and later requests reuse it.
    if (posted != null) op.getRequest().getSession().setAttribute(CONTENT_GEOM, posted);
    else posted = (String)op.getRequest().getSession().getAttribute(CONTENT_GEOM);
    if (posted == null) return null;
    // Expects four comma-separated numbers. "10,20,800,600" is x 10, y 20, w 800, h 600. Fewer
    // parts throw ArrayIndexOutOfBoundsException, and text that isn't a number throws
    // NumberFormatException.
    String[] g = posted.split(",");
    boolean useSessionGeom = BHxHtmlPxView.USE_SESSION_GEOM;
    // Without the flag only the size is kept: "10,20,800,600" gives 0,0,800,600.
    return new RectGeom(useSessionGeom ? Double.parseDouble(g[0]) : 0, useSessionGeom ? Double.parseDouble(g[1]) : 0, Double.parseDouble(g[2]), Double.parseDouble(g[3]));
  }

  /**
   * The same name is used for the form value and the session attribute.
   */
  public static final String CONTENT_GEOM = "hx.contentGeom";
}
