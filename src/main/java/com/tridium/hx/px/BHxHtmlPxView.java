package com.tridium.hx.px;

import com.tridium.ui.theme.Theme;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Objects;
import java.util.logging.Level;

import javax.baja.agent.NoSuchAgentException;
import javax.baja.gx.IRectGeom;
import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.BHxPxView;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.hx.px.MouseEventCommand;
import javax.baja.hx.px.binding.BHxPxBinding;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BObject;
import javax.baja.sys.Clock;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.pane.BCanvasPane;
import javax.baja.ui.pane.BLabelPane;
import javax.baja.workbench.view.BWbView;

/**
 * The Px view is the base agent for handling px user interfaces.
 *
 */
public class BHxHtmlPxView
    extends BHxPxView
{
  /** Agent instance for module access */
  public static final BHxHtmlPxView INSTANCE = new BHxHtmlPxView();
    
public Type getType(){ return TYPE; }
public static final Type TYPE = Sys.loadType(BHxHtmlPxView.class);

  /**
   * Don't allow duplicate instances since we want to be a singleton control 
   * over object to a given object on the host.
   */
  protected BHxHtmlPxView()
  {   
  }                              

  // Write
  protected void doWrite(BWidget root, HxOp op)  throws Exception
  {       
    // The script and jQuery are added before any markup, so the onload and resize code below can
    // call into them.
    op.addJavaScript(BOrd.make("module://hx/com/tridium/hx/px/hxPx.js")); 
    op.jQuery();
    
    // It possible that the Selected Hx Theme for a user does not match what was built into 
    // the station.  The Theme name is used to pick up background images when calculating
    // the mask, so warn (once) about the mismatch.
  
    BDynamicEnum theme = (BDynamicEnum)op.getWebOp().getProfileConfig().get("selectedHxTheme");
    
    // A missing theme becomes the empty string, which skips the mismatch check.
    String userThemeName = Objects.toString((theme != null) ? theme.getTag() : null,"");
    // warnedMismatchTheme is static, so the mismatch is logged once for all users and views, not
    // once per user. An empty theme name never triggers it.
    if( !warnedMismatchTheme && !userThemeName.isEmpty() && !userThemeName.equals(Theme.getInstalledThemeName()))
    { 
      BHxPxView.log.log(Level.WARNING, "Station Theme differs from Selected Hx Theme for " +  op.getUser().getUsername()+ ": " + Theme.getInstalledThemeName() + " != " + userThemeName); 
      warnedMismatchTheme = true;
    }
    
  
    HtmlWriter out = op.getHtmlWriter();

    IRectGeom geom = getContentGeom(op);
    try
    {
      // write the root tree, but offset it to our view's position
      HxOp hxpxOp =  op.make("root", root, op.getFacets());
      
      // If we don't have a geom, then setup a place holder
      if (geom == null) 
      {
          // With no geom, a zero-sized placeholder carries the same scoped id, so later forced
          // updates can style it.
          out.w("<div ")
              .attr("id", op.scope("hxPx"))
              .attr("style", "width:0px;height:0px;'")
              .w(">");
      }
      // we have geom - so setup contents
      else
      {
        // now that we have a geom, then set the geom in the root, so
        // that any operation on the widget tree will be based on the
        // current root's geom
        root.setBounds(geom.x(), geom.y(), geom.width(), geom.height());            
      
        // Sizes are truncated to int. For example, a width of 640.7 gives "width:640px;".
        StringBuffer style = new StringBuffer();
        style.append("width:").append((int)geom.width()+"px;");
        style.append("height:").append((int)geom.height()+"px;");        
        style.append("display:block;");
        style.append("overflow:hidden;");        
        
        out.w("<div")
            .attr(" id", op.scope("hxPx"))        
            .attr(" style", style.toString())
            .w(">");
      }    
    
      // generate the HTML markup for this tree
      try
      {
        // Errors from the widget tree go to sendError, but the closing div and the onload scripts
        // are still written.
        doWriteWidget(hxpxOp);
      } 
      catch (Exception e)
      {
        op.sendError(e);
      }
    
      out.w("</div>");
    
      // record the update time; without a geom use 0 so the next poll forces an update
      if (geom != null)
      {
        op.addOnload("hx.setFormValue(\"" + op.scope("_lastUpdated") + "\", " + Clock.time().getMillis() + "); hx.addFormElementToPoll(\"" + op.scope("_lastUpdated") + "\");");
      }
      else
      {
        op.addOnload("hx.setFormValue(\"" + op.scope("_lastUpdated") + "\", 0); hx.addFormElementToPoll(\"" + op.scope("_lastUpdated") + "\");");        
      }
    
      // handle resizing
      String resizeArguments = "\"" + op.scope("_lastUpdated") + "\"";
      if (geom != null)
      {        
        // px.resize receives the right and bottom edges. For example, x=10 and width=300 give 310.
        resizeArguments += "," + (geom.width()+geom.x()) + "," + (geom.height()+geom.y());
      }
      op.addOnresize("px.resize(" + resizeArguments + ");");
      
    } 
    catch (Exception e)
    {
      e.printStackTrace();
      op.sendError(e);
    }
           
  }
  
  // Write Widget
  void doWriteWidget(HxOp op)  throws Exception
  {             
    HtmlWriter out = op.getHtmlWriter();

    // this is the actual control we are setting up
    BWidget widget = (BWidget)op.get();

    // skip NullWidget
    if (widget instanceof BNullWidget) return;

    // first load up the view for the widget
    BHxPxWidget hxPxWidget = null;

    // load the view for our widget; if no agent is found,
    // log it and go on without one
    try
    {
      hxPxWidget = BHxPxWidget.makeFor(widget, op);
    }
    catch (NoSuchAgentException e)
    {
      log.warning("No BHxPxWidget for " + widget.getTypeDisplayName(op) + " (" + widget.getType() + ")");
    }

    // determine which children to render
    BWidget[] children = null;
    // Without an agent, the widget still gets its div and its bindings, but no children, no agent
    // markup and no mouse script.
    if (hxPxWidget != null) children = hxPxWidget.getChildWidgets(widget, op);
    else children = new BWidget[0];

    // for debug purposes, write a comment of what we are writing
    if (log.isLoggable(Level.FINE))
    {
      out.w("\n\n");
      out.w("<!-- path: ").w(op.getPath()).w(" -->\n");
      if (hxPxWidget != null) out.w("<!-- view: ").w(hxPxWidget.getType()).w(" -->\n");
      out.w("<!-- widget: ").w(widget.getType()).w(" -->\n");      
    }      

    // setup an absolute DIV layer for our widget, which children
    // will be written within...does not apply to labels which
    // do not have geom
    if (!(widget instanceof BLabelPane))
    {
      {
        // The div starts hidden, and the update styles later set display to block or none. Its id
        // is the op path, so those styles can find it.
        out.w("<div style='display:none;' ")
            .attr(" id", op.getPath())
            .w(">");
  
        // if we are a canvas, setup a layer for scaling us      
        if (widget instanceof BCanvasPane)
        {
          // Canvas panes get an extra inner div for scaling, which needs its own closing tag.
          out.w("<div ")
              .attr(" id", op.scope("scale"))
              .w(">");        
        }      

      }
    }
    
    // if there are any bindings, render within our current div
    // so that their absolute positioning is relative to first element found
    // by getting top widget's position traversing up all parent positions
    BBinding[] bindings = widget.getBindings();
    for (int i = 0; i < bindings.length; i++)
    {
      HxOp bindingOp = op.make(new OrdTarget(op, bindings[i]));
      if (log.isLoggable(Level.FINE))
      {
        out.w("\n\n");
        out.w("<!-- binding:").w(bindings[i].getType()).w(" -->\n");
        out.w("<!-- binding.path:").w(bindingOp.getPath()).w(" -->\n");
      }      
      
      try 
      {
        BHxPxBinding hxBinding = BHxPxBinding.makeFor(bindings[i], bindingOp);
        if (log.isLoggable(Level.FINE))
        {
          out.w("<!-- binding.agent:").w(hxBinding.getType()).w(" -->\n");
        }       
        hxBinding.write(bindingOp);        
      } 
      catch (NoSuchAgentException nsae)
      {
        // if no binding agent found, just skip
        if (log.isLoggable(Level.FINE))
        {
          out.w("<!-- binding.agent: none -->\n");
        }        
      }      
    }    
    
    // allow the view to write out the div for this widget
    if (hxPxWidget != null)
    {
      hxPxWidget.write(op);      

      // carriage return after DIV
      out.w("\n");     
      
      // write out the required block script tag to setup mouse events
      out.w("<script type='text/javascript'>");      
      MouseEventCommand mouseHandler = hxPxWidget.getMouseEventHandler();
      PropertiesCollection events = new PropertiesCollection.Events();
      if (mouseHandler != null)
      {
        hxPxWidget.registerEvent(hxPxWidget.getMouseEventHandler(), "mouseEventHandler");
        // onmousedown is added only if registering the handler succeeded. Without it, mouse-down
        // still propagates.
        if (hxPxWidget.isEventRegistered(hxPxWidget.mouseEventCommand))
          events.add("onmousedown", mouseHandler.getInvokeCode(501, op)); // 501: mouse pressed event id
      }
      else
      {
        // no mouse handler, so keep the mouse down from propagating
        events.add("onmousedown", "hx.stopEventPropagation(event);");
      }
      // The context menu is always suppressed, with or without a mouse handler.
      events.add("oncontextmenu", "return hx.stopEventPropagation(event);");    
      
      events.write(op);

      // completed initializing the widget, so terminate block to cause execution
      out.w("</script>");      
    }

    // recursively draw all children 
    for (int i = 0; i < children.length; i++)
    {
      HxOp childOp = op.make(new OrdTarget(op, children[i]));
      doWriteWidget(childOp);
    }        

    // if we are not a label, then close off DIV
    if (!(widget instanceof BLabelPane))
    {
      // closed off div
      out.w("</div>");

      // if we are writing a canvas close the extra div
      if (widget instanceof BCanvasPane)
      {
        // The closes mirror the opens. The first close ends the canvas scale div, and this one
        // ends the widget div.
        out.w("</div>");
      }
    }    

    // carriage return after style 
    out.w("\n");

    // write out the style for this widget
    out.w("<script type='text/javascript'>");
    // Only the root widget, whose parent is the shell, writes its styles inline during the write.
    // fromWrite=true keeps doUpdateWidget from emitting hx.poll() when no geom is available yet.
    // updateChildren=true styles the whole tree from here.
    if (widget.getParentWidget() instanceof BWidgetShell)
    {
      doUpdateWidget(true, true, true, BAbsTime.NULL, op);
    }
    out.w("</script>");    
        
  }
  
  /**
   * Returns true only for a BWbView whose agent for the profile is not a BHxPxWbView. Everything
   * else gets hidden overflow.
   */
  private boolean needsOverflowAuto(HxOp op)
  {
    if (op.get() instanceof BWbView)
    {
      BWbView wbView = (BWbView)op.get();
      BHxView hxView = BHxPxWbView.INSTANCE.getAgent(wbView, op.getProfile());
      if (!(hxView instanceof BHxPxWbView))
      {
        return true;
      }
    }
    else
    {
      return false;
    }
    return false;    
  }
  
  // UPDATE
  protected void doUpdate(BWidget widget, HxOp op) throws Exception
  {
    BAbsTime lastUpdate = BAbsTime.NULL;    

    // read in the last updated time from form value
    if (op.isUpdate())
    {
      String lastUpdateStr = op.getFormValue("_lastUpdated");
      // A value that is not a number makes parseLong throw NumberFormatException.
      if (lastUpdateStr != null) lastUpdate = BAbsTime.make(Long.parseLong(lastUpdateStr));
    } 

    // force an update when no last update time was posted
    boolean forceUpdate = lastUpdate.isNull();    

    // get the context geom for the wb Pane and recursively
    // do the update of widgets; if the context does not have an geom, 
    // then skip doing the update of the geometry
    IRectGeom geom = getContentGeom(op);
    // Returning here skips writing _lastUpdated, so the old value is posted again on the next
    // poll.
    if (geom == null) return;

    // now that we have a geom, then set the geom in the root, so
    // that any operation on the widget tree will be based on the
    // current root's geom
    widget.setBounds(geom.x(), geom.y(), geom.width(), geom.height());            
    
    if (forceUpdate)
    {
      PropertiesCollection style = new PropertiesCollection.Styles();    
      style.add("width", ((int)geom.width()+"px"));
      style.add("height", ((int)geom.height()+"px"));   
      
      if (!HxUtil.isWidgetEffectivelyVisible(widget))
      {
        style.add("display", "none");        
      }
      else
      {
        style.add("display", "block");  
      }
      
      style.add("overflow", "hidden");  
      style.write(op.scope("hxPx"), op);
    }

    // start update out at the top root
    HxOp hxpxOp = op.make("root", widget, op.getFacets());

    // writeup style for child
    doUpdateWidget(forceUpdate, true, false, lastUpdate, hxpxOp);

    // output the time update was done
    HtmlWriter out = op.getHtmlWriter();
    // The next poll sends this time back, and each widget's last-modified time is compared against
    // it to decide whether it needs an update.
    out.w("hx.setFormValue('").w(op.scope("_lastUpdated")).w("', " + Clock.time().getMillis() + ");");

    // fix resize
    out.w("px.fixResize();");
  }

  // UPDATE Widget
  void doUpdateWidget(boolean forceUpdate, boolean updateChildren, boolean fromWrite, BAbsTime lastUpdate, HxOp op) throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();

    BWidget widget = (BWidget)op.get();

    // make the agent for this control
    BHxPxWidget hxPxWidget = null;
    try
    {
      try 
      {
        hxPxWidget = BHxPxWidget.makeFor(widget, op);  
      } 
      catch (NoSuchAgentException nsae)
      {
        // if there is no PX 
        return;
      }
      
      BWidget[] children = null;
      if (hxPxWidget != null) children = hxPxWidget.getChildWidgets(widget, op);
      else children = new BWidget[0];

      // determine if we need update...only need to update if last modified
      // has changed or if we are forcing update
      boolean requestsUpdate = true;
      
      // The shell must be a BHxWidgetShell. Otherwise the ClassCastException is caught below and
      // logged as SEVERE, and this widget's subtree is skipped.
      BAbsTime widgetLastModified = ((BHxWidgetShell)widget.getShell()).getLastModified(widget);      
      
      if (hxPxWidget != null) requestsUpdate = hxPxWidget.needsUpdate(lastUpdate, widgetLastModified);      

      if (requestsUpdate || forceUpdate)
      {
        // we call doLayout of the level only if we have access to
        // our parent's geom, which we compute by using the context
        // geom as the context for ourselves
        IRectGeom contentGeom = getContentGeom(op);
        if (contentGeom == null)
        { 
          if (log.isLoggable(Level.FINE))  
          {
            log.log(Level.FINE,"Restarting update, Context Geom is required");
          }
          // During an update, a new poll is requested so the styling can be retried once a geom
          // exists. During a write, nothing is emitted.
          if (!fromWrite) out.w("hx.poll();");
          return;
        }
      
        // do a layout of the tree
        try
        {
          // the root widget computes its preferred size before layout
          if (widget.getParentWidget() instanceof BWidgetShell)
          {
            widget.computePreferredSize();
          }

          // A layout failure is logged only at FINE. Styling continues with whatever geometry the
          // widget already has.
          widget.doLayout(children);
        } 
        catch (Exception e)
        {
          log.log(Level.FINE, "HxPx Layout Exception", e);
        }
      
        // get the widget geometry
        IRectGeom geom = hxPxWidget.getGeom(widget, op);
      
        // for debug purposes, write a comment of what we are writing
        if (log.isLoggable(Level.FINE))
        {
          StringBuffer b = new StringBuffer();
          b.append("\n");
          b.append("// path:").append(op.getPath()).append("\n");
          if (hxPxWidget != null) b.append("// view:").append(hxPxWidget.getType()).append("\n");
          b.append("// widget:").append(widget.getType()).append("\n");      
          b.append("// geom:").append(geom).append("\n");              
          out.w(b.toString());
          if (log.isLoggable(Level.FINER))
          {
            log.finer(b.toString());
          }
        }

        // setup absolute position for this widget, but skip label
        if (!(widget instanceof BLabelPane))
        {
          PropertiesCollection style = new PropertiesCollection.Styles();
          
          style.add("width", ((int)geom.width())+"px");
          style.add("height", ((int)geom.height())+"px");
          
          // The root is placed relative to its container. Every other widget is placed absolutely
          // from its parent's origin.
          if (widget.getParentWidget() instanceof BWidgetShell)
          {
            style.add("position", "relative");  
          }
          else
          {
            // calculate the position using our current parent in the current root context
            style.add("top", ((int)geom.y())+"px");
            style.add("left", ((int)geom.x()+"px"));
            style.add("position", "absolute");  
          }
                     
          if (!HxUtil.isWidgetEffectivelyVisible(widget))
          {
            style.add("display", "none");        
          }
          else
          {
            style.add("display", "block");  
          }
                              
          
          style.add("overflow", needsOverflowAuto(op) ? "auto" : "hidden");  
          
          style.write(op);
        }

        // make a new block to wrap a possible run time exception
        if (log.isLoggable(Level.FINE))
        {
          // The try/catch wrapper is emitted only at FINE, and it alerts script errors prefixed
          // with the widget path.
          out.w("try {");
        }    
        
        // update the view for the control
        hxPxWidget.update((int)geom.width(), (int)geom.height(), forceUpdate, op);

        // setup the absolute position of the binding
        BBinding[] bindings = widget.getBindings();
        for (int i = 0; i < bindings.length; i++)
        {
          HxOp bindingOp = op.make(new OrdTarget(op, bindings[i]));
          if (log.isLoggable(Level.FINE))
          {      
            out.w("// binding:").w(bindings[i].getType()).w("\n");
            out.w("// binding.path:").w(bindingOp.getPath()).w("\n");
          }      
                  
          try 
          {
            BHxPxBinding hxBinding = BHxPxBinding.makeFor(bindings[i], bindingOp);  
            if (log.isLoggable(Level.FINE))
            {
              out.w("// binding.agent:").w(hxBinding.getType()).w("\n");
            }       
            hxBinding.update((int)geom.width(), (int)geom.height(), forceUpdate, bindingOp);
          } 
          catch (NoSuchAgentException nsae)
          {
            // if no binding agent found, just skip
            if (log.isLoggable(Level.FINE))
            {
              out.w("// binding.agent: none\n");
            }        
          }      
        }        
        
        if (log.isLoggable(Level.FINE))
        {
          out.w("} catch(err) {");
          out.w("err.description='" + op.getPath() + " '+err.description;");
          out.w("alert(err.description);");
          out.w("}");        
        }        
      } 
      else 
      {
        if (log.isLoggable(Level.FINE))
        {
          out.w("\n");
          out.w("// [not updated]\n");
          out.w("// path:").w(op.getPath()).w("\n");
          out.w("// widget:").w(widget.getType()).w("\n");      
          out.w("\n");
        }
      }

      // update the children
      if (updateChildren)
      {
        // Children are visited even when this widget was not updated, and each child decides by
        // its own modification time.
        for (int i = 0; i < children.length; i++)
        {              
          HxOp childOp = op.make(new OrdTarget(op, children[i]));
          doUpdateWidget(forceUpdate, updateChildren, false, lastUpdate, childOp);
        }                
      }        
                     
    } catch(Exception e)
    {
      // if we got an exception on behalf of this widget, just log -we don't
      // want to blow up the entire update, since it might just be an individual
      // widget
      log.log(Level.SEVERE, "Error styling widget " + widget.getType(), e);
      // An exception stops this widget and its remaining children. Siblings and the rest of the
      // update still run, because each recursive call catches its own exceptions.
      return;
    }
  }  

  // Process
  public boolean doProcess(BWidget root, HxOp op)  throws Exception
  {
    HxOp hxpxOp =  op.make("root", root, op.getFacets());
    return doProcess(hxpxOp);
  }

  // Process
  public boolean doProcess(HxOp op)  throws Exception
  {
    BWidget widget = (BWidget)op.get();      

    // first load up the view for the widget
    BHxPxWidget hxPxWidget = null;

    // load the view for our widget
    try
    {
      hxPxWidget = BHxPxWidget.makeFor(widget, op);
    }
    catch (NoSuchAgentException e)
    {
      // if an impl is not found, just stop processing
      return false;
    }

    // allow widget to process first
    if (hxPxWidget.process(op)) return true;

    // allow bindings to process
    BBinding[] bindings = widget.getBindings();
    for (int i = 0; i < bindings.length; i++)
    {
      HxOp bindingOp = op.make(new OrdTarget(op, bindings[i]));          

      try 
      {
        BHxPxBinding binding = BHxPxBinding.makeFor(bindings[i], bindingOp);
        if (binding.process(bindingOp)) return true;
      } 
      catch (NoSuchAgentException nsae)
      {
      }        
    }

    // if not handled, determine which children to process
    BWidget[] children = null;
    if (hxPxWidget != null) children = hxPxWidget.getChildWidgets(widget, op);
    else children = new BWidget[0];

    // recursively process all children 
    for (int i = 0; i < children.length; i++)
    {
      // get the agent which can process this widget
      HxOp childOp = op.make(new OrdTarget(op, children[i]));
      if (doProcess(childOp)) return true;
    }                           

    // not processed
    return false;
  }

  // Save
  public BObject doSave(BWidget root, HxOp op)  throws Exception
  {
    // start update out at the top root
    HxOp hxpxOp = op.make("root", root, op.getFacets());

    // writeup style for child
    return doSave(hxpxOp);
  }

  // Save
  public BObject doSave(HxOp op)  throws Exception
  {    
    // this is the actual control we are editing
    BWidget widget = (BWidget)op.get();      

    // first load up the view for the widget
    BHxPxWidget hxPxWidget = null;
    try
    {
      hxPxWidget = BHxPxWidget.makeFor(widget, op);
    } 
    catch (NoSuchAgentException nsae)
    {
      // if there is no PX implementation, there is nothing to save
      return null;
    }

    // get saved from widget
    BObject saved = hxPxWidget.save(op);

    // allow bindings to move too
    BBinding[] bindings = widget.getBindings();
    for (int i = 0; i < bindings.length; i++)
    {
      HxOp bindingOp = op.make(new OrdTarget(op, bindings[i]));          

      try 
      {
        BHxPxBinding hxBinding = BHxPxBinding.makeFor(bindings[i], bindingOp);
        hxBinding.save(saved, bindingOp);
      } 
      catch (NoSuchAgentException nsae)
      {    
        // if no binding agent found, just skip
      }        
    }

    // Children's save results are ignored. Only this widget's saved object is returned, and
    // bindings save into it.
    BWidget[] children = hxPxWidget.getChildWidgets(widget, op);

    for (int i = 0; i < children.length; i++)
    {
      HxOp childOp = op.make(new OrdTarget(op, children[i]));    
      doSave(childOp);
    }        

    return saved;
  }  

  private static boolean warnedMismatchTheme = false;  
  
  /**
   * Whether session specific geom is used instead of 0,0; read from the
   * hx.sessionGeom system property and off unless that is set.
   */
  public static boolean USE_SESSION_GEOM = AccessController.doPrivileged(
                                           new PrivilegedAction<Boolean>()
                                           {
                                             public Boolean run()
                                             {
                                               // This is true only when the system property equals
                                               // "true", ignoring case. The read is privileged so
                                               // it works under a security manager.
                                               return Boolean.getBoolean("hx.sessionGeom");
                                             }
                                           }
                                           );
}
