package com.tridium.hx.px;

import com.tridium.ui.Binder;

import java.util.Map;
import java.util.WeakHashMap;

import javax.baja.naming.OrdTarget;
import javax.baja.naming.ViewQuery;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BIActiveOrdShell;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;

/**
 * Widget shell used for px views rendered by the Hx engine. It records when each widget was last
 * modified and exposes the binder and the active ord target to the widgets it hosts.
 */
public class BHxWidgetShell extends BWidgetShell
  implements BIActiveOrdShell
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.tridium.hx.px.BHxWidgetShell(3842327148)1.0$ @*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHxWidgetShell.class);

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

/**
 * Default constructor.
 */
 public BHxWidgetShell() {}

  protected BHxWidgetShell(Object peer)
  {
  }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/ 

  public void init(BWidget widget, OrdTarget target)
  {
    this.target = target;
    add(null, widget);
  }

  /**
   * Set the last modified time for a widget.
   */
  public void setModified(BWidget widget, boolean sync)
  {
    // Each call overwrites the previous time, so only the latest modification per widget is kept.
    timestamps.put(widget, Clock.time());

    // A non-sync call never clears a pending sync request; only ifSyncRequired clears it.
    if (sync)
    {
      this.requiresSync = true;
    }
  }

  /**
   * Run the given runnable only if a widget has been marked as requiring a sync,
   * then clear the sync flag.
   * @param runnable executed only when a sync is required
   */
  public void ifSyncRequired(Runnable runnable)
  {
    if (requiresSync)
    {
      runnable.run();
    }
    // Cleared even when no sync was pending, and after the runnable returns, so a runnable that
    // throws leaves the flag set.
    requiresSync = false;
  }

  /**
   * Get the last modified time for a widget.
   */
  public BAbsTime getLastModified(BWidget widget)
  {
    BAbsTime lastModified = timestamps.get(widget);
    // Widgets never passed to setModified report the default time rather than null.
    if (lastModified == null)
    {
      return BAbsTime.DEFAULT;
    }
    else
    {
      return lastModified;
    }
  }

  void setBinder(Binder binder)
  {
    this.binder = binder;
  }

  @Override
  public Object fw(int what, Object arg1, Object arg2, Object arg3, Object arg4)
  {
    switch(what)
    {
      // Request code 302 returns the binder set through setBinder, or null before it is set.
      case 302:
        return binder;
      default:
        return super.fw(what, arg1, arg2, arg3, arg4);
    }
  }

  public OrdTarget getActiveOrdTarget()
  {
    return target;
  }

  public String getActiveViewId()
  {
    // Requires init to have been called first, since target is only assigned there.
    ViewQuery query = target.getViewQuery();

    return query != null ? query.getViewId() : "";
  }

  private Binder binder = null;
  /**
   * Weak keys let discarded widgets drop out of the map without explicit removal.
   */
  private Map<BWidget, BAbsTime> timestamps = new WeakHashMap<BWidget, BAbsTime>();
  private OrdTarget target;
  private boolean requiresSync = false;
}
