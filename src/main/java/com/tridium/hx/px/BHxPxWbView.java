/*
 * Renders a workbench view inside an Hx page by looking up the Hx view agent registered for it
 * under the request's web profile and handing write, update, process and save to that agent. Each
 * hand-off builds a child op with makeOp, which resolves the view's first workbench binding ord
 * and sets the view as that op's config. The agent is looked up again on every call, so nothing is
 * kept between calls. Errors do not reach the caller: a missing agent is ignored or logged, and
 * other exceptions are logged only at FINE level.
 */
package com.tridium.hx.px;

import com.tridium.hx.HxHyperlinkInfo;
import com.tridium.web.WebUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.NoSuchAgentException;
import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.px.BHxPxView;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.hx.px.MouseEventCommand;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.web.BIWebProfile;
import javax.baja.web.WebOp;
import javax.baja.workbench.view.BWbView;
import javax.baja.workbench.view.BWbViewBinding;

/**
 * Bridge between {@link BWbView} and {@link BHxView}.
 */
public class BHxPxWbView
  extends BHxPxWidget
{
  public static final BHxPxWbView INSTANCE = new BHxPxWbView();

  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BHxPxWbView.class);
  
  /**
   * Default constructor.
   */
  protected BHxPxWbView() { }
  
  
  public void write(HxOp op)
    throws Exception
  {
    try
    {
      if (op.get() instanceof BWbView)
      {
        BWbView wbView = (BWbView)op.get();
        
        BHxView hxView = getAgent(wbView, op.getProfile());
        if (log.isLoggable(Level.FINE))
        { 
          // The HTML comment naming the chosen agent type is written only when this class's hx.px
          // logger allows FINE; otherwise the page output carries no trace of the agent.
          op.getHtmlWriter().w("\n<!-- BHxPxWbView.view: ").w(hxView.getType()).w(" -->\n"); 
        }
        hxView.write(makeOp(wbView, op));
        // Touch scrolling is registered for this widget's own path, not for the child op path the
        // agent wrote under.
        HxUtil.addTouchScroll(op.getPath(), op);
      }
    }
    catch (NoSuchAgentException nsae)
    {
      if (BHxPxView.log.isLoggable(Level.FINE))
      { 
        BHxPxView.log.log(Level.FINE, "No BHxView for " + op.get().getType());
      }
    }
    catch (Exception e)
    {
      if (BHxPxView.log.isLoggable(Level.FINE))
      { 
        BHxPxView.log.log(Level.FINE, "BHxPxWbView.write ", e);
      }
    }
  }
  
  public void update(int width, int height, boolean forceUpdate, HxOp op)
    throws Exception
  {
    try
    {
      if (op.get() instanceof BWbView)
      {
        BWbView wbView = (BWbView)op.get();
        
        BHxView hxView = getAgent(wbView, op.getProfile());
        hxView.update(makeOp(wbView, op));
      }
    }
    catch (NoSuchAgentException e)
    {
    }
    catch (Exception e)
    {
      if (BHxPxView.log.isLoggable(Level.FINE))
      { 
        BHxPxView.log.log(Level.FINE, "BHxPxWbView.update ", e);
      }
    }
  }

  public boolean process(HxOp op)
    throws Exception
  {
    // The base widget gets the first chance to handle the request; the agent is asked only when
    // the base returns false.
    if (super.process(op)) { return true; }
    
    try
    {
      if (!(op.get() instanceof BWbView)) { return false; }
      
      BWbView wbView = (BWbView)op.get();
      
      BHxView hxView = getAgent(wbView, op.getProfile());
      return hxView.process(makeOp(wbView, op));
    }
    catch (NoSuchAgentException e)
    {
      return false;
    }
    catch (Exception e)
    {
      if (BHxPxView.log.isLoggable(Level.FINE))
      { 
        BHxPxView.log.log(Level.FINE, "BHxPxWbView.process ", e);
      }
      return false;
    }
  }
  
  public BObject save(HxOp op)
    throws Exception
  {
    try
    {
      if (op.get() instanceof BWbView)
      {
        BWbView wbView = (BWbView)op.get();
        
        BHxView hxView = getAgent(wbView, op.getProfile());
        return hxView.save(makeOp(wbView, op));
      }
    }
    catch (NoSuchAgentException e)
    {
    }
    catch (Exception e)
    {
      if (BHxPxView.log.isLoggable(Level.FINE))
      { 
        BHxPxView.log.log(Level.FINE, "BHxPxWbView.save ", e);
      }
    }
    // Reached when the target is not a BWbView, when no agent exists, or when the agent's save
    // threw; the target object is then returned as it is.
    return op.get();
  }

  /**
   * Returns no child widgets when the view is rendered by another Hx agent.
   */
  public BWidget[] getChildWidgets(BWidget widget, Context cx)
  {
    try
    {
      BWbView wbView = (BWbView)widget;
      if (wbView instanceof BWbView)
      {
        BIWebProfile profile = HxHyperlinkInfo.getProfile(cx);
        BHxView hxView = getAgent(wbView, profile);
        // When the agent found is this bridge class, the view's own children are still returned
        // below; any other agent gets no children.
        if (hxView != null && !(hxView instanceof BHxPxWbView))
        {
          return new BWidget[0];
        }
      }
      return ((BWbView)widget).getChildWidgets();
    }
    catch (Exception e)
    {
      // Any error during profile or agent lookup falls back to the view's normal children.
      return ((BWbView)widget).getChildWidgets();
    }
  }

  public boolean needsUpdate(BAbsTime lastUpdate, BAbsTime lastModified)
  {
    // Both timestamps are ignored, so this widget always reports that it needs an update.
    return true;
  }

  public MouseEventCommand getMouseEventHandler()
  {
    return null;
  }

  private HxOp makeOp(BWbView view, HxOp base)
  {
    BBinding[] bind = view.getBindings();
    // Only the first binding that is a BWbViewBinding is used; other binding types are skipped,
    // and with no such binding the method returns null.
    for(int i = 0; i < bind.length; i++)
    {
      if (!(bind[i] instanceof BWbViewBinding)) { continue; }
      WebOp c = base.getWebOp();
      // The binding ord is resolved against the web op's current target, using the web op as
      // context.
      OrdTarget target = bind[i].getOrd().resolve(c.get(), c);
      HxOp op = base.make(target);
      op.setConfig(view);
      return op;
    }
    return null;
  }

  public BHxView getAgent(BWbView view, BIWebProfile profile)
  {
    // Keeps only agents that are BHxView types and that pass the profile filter for this view,
    // then creates an instance of the default agent that remains.
    return (BHxView)view.getAgents().filter(
      AgentFilter.and(
        filter,
        new WebUtil.ProfileFilter(profile, view)
        )
      ).getDefault().getInstance();
  }

  /**
   * Shared by every lookup in getAgent; it admits only agents of type BHxView.
   */
  static AgentFilter filter = AgentFilter.is(BHxView.TYPE);

  public static final Logger log = Logger.getLogger("hx.px");
}
