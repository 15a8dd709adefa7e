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
 * BHxWidgetShell is the shell holding widgets rendered for Hx.
 * It tracks the active ord target and the modification time of
 * its widgets.
 */
public class BHxWidgetShell 
  extends BWidgetShell
  implements BIActiveOrdShell
{

  /**
   * Default constructor.
   */
  public BHxWidgetShell()
  {
  }

  protected BHxWidgetShell(Object peer)
  {
  }
  
  /**
   * Initialize the shell with its target and root widget.
   */
  public void init(BWidget widget, OrdTarget target)
  {
    this.target = target;
    // A null name lets the shell name the root widget itself.
    add(null, widget);
  }
  
  public void setModified(BWidget widget)
  {
    // The weak map drops a widget's timestamp once the widget is no longer referenced elsewhere.
    timestamps.put(widget, Clock.time());
  }

  public BAbsTime getLastModified(BWidget widget)
  {
    BAbsTime lastModified = timestamps.get(widget);
    // Widgets that were never marked modified report BAbsTime.DEFAULT.
    if (lastModified == null) { return BAbsTime.DEFAULT; }
    return lastModified;
  }

  void setBinder(Binder binder)
  {
    this.binder = binder;
  }

  public Object fw(int x, Object a, Object b, Object c, Object d)
  {
    switch(x)
    {
      // framework request for the binder
      case 302: return binder;
      default: return super.fw(x, a, b, c, d);
    }
  }

  //////////////////////////////////////////////////////////////////
  // Fields
  //////////////////////////////////////////////////////////////////

  private com.tridium.ui.Binder binder = null;
  private Map<BWidget, BAbsTime> timestamps = new WeakHashMap<BWidget, BAbsTime>();
  private OrdTarget target;

  public OrdTarget getActiveOrdTarget()
  {
    return target;
  }
  
  public String getActiveViewId() 
  {
    // get the view for this ord
    ViewQuery query = target.getViewQuery();
    
    // An ord without a view query reports an empty view id.
    return query != null ? query.getViewId() : "";
  }

  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BHxWidgetShell.class);

}
