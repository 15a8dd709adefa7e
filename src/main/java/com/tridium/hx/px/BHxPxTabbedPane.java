package com.tridium.hx.px;

import javax.baja.hx.BHxView;
import javax.baja.hx.Command;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BLabelPane;
import javax.baja.ui.pane.BTabbedPane;

/**
 * The HxW version of BTabbedPane
 */
public class BHxPxTabbedPane
  extends BHxPxWidget
{
  public static final BHxPxTabbedPane INSTANCE = new BHxPxTabbedPane();

  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BHxPxTabbedPane.class);
  
  /**
   * Default constructor.
   */
  protected BHxPxTabbedPane() 
  {
    registerEvent(changeTabCommand = new ChangeTabCommand(this));
  }
  
  /**
   * Writes the Bajascript necessary to:
   * - initialize the form value which will maintain the index of the
   *   currently selected tab
   * - add function calls to the page's onLoad() hook which will add the selected tab
   *   form value to the set of values monitored for changes 
   * - add a function which handles displaying the appropriate pane when a tab is selected
   * 
   * @throws Exception
   */
  public void write(HxOp op)
    throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    // Math.abs of the path hash suffixes the generated init and showTab function names so that
    // several tabbed panes on one page don't collide. For Integer.MIN_VALUE the result stays
    // negative, giving a '-' in the name.
    int hash = Math.abs(op.getPath().hashCode());
    op.addOnload("init" + hash + "();");
    
    // this is to handle switching tabs on the client
    out.w("<script type='text/javascript'>");
    out.w("function init").w(hash).w("() {");
    // The form value starts at -1, meaning no tab change requested; ChangeTabCommand ignores -1,
    // so the first poll doesn't reselect a tab.
    out.w("hx.setFormValue('").w(op.scope("selectedTab")).w("', -1);");
    out.w("hx.addFormElementToPoll('").w(op.scope("selectedTab")).w("');");
    out.w("}");
    out.w("function showTab").w(hash).w("(tabIndex) {");
    
      // store the selected index so the poll sends it to the server
    out.w("hx.setFormValue('"+op.scope("selectedTab")+"', tabIndex);");
    
      // fire our change tab command
    String quote = HxUtil.getOuterQuote(op);
    // The event is fired with this widget's path and the command id, so the server routes it to
    // changeTabCommand.handle for this pane.
    out.w("hx.fireEvent(");
    out.w(quote).append(op.getPath()).append(quote);
    out.w(",");
    out.w(quote).append(changeTabCommand.getId()).append(quote);
    out.w(");");
    
    BTabbedPane tabPane = (BTabbedPane) op.get();
    BWidget[] tabs = tabPane.getChildWidgets();
    
    // Index i counts every child widget, not only label panes, so the tabIndex tested here matches
    // the index update() passes to showTab and the array index handle() uses.
    for (int i = 0; i < tabs.length; i++)
    {
      if (tabs[i] instanceof BLabelPane)
      {
        BLabelPane pane = (BLabelPane) tabs[i];
        
          // op for the pane
        HxOp paneOp = op.make(new OrdTarget(op, pane));
        
        HxOp paneLabelOp = paneOp.make(new OrdTarget(paneOp, pane.getLabel()));
        HxOp paneContentOp = paneOp.make(new OrdTarget(paneOp, pane.getContent()));
        
        // Each label pane gets one branch: the matching index shows its content and a default
        // cursor, and all others are hidden with a pointer cursor.
        out.w("if(tabIndex=="+i+") {");
        
        out.w("document.getElementById('"+paneOp.getPath()+".tab').className='tabSelected';");
        out.w("document.getElementById('"+paneContentOp.getPath()+"').style.display='block';");
        out.w("document.getElementById('"+paneLabelOp.getPath()+"').style.cursor='default';");
        
        out.w("} else {");
        
        out.w("document.getElementById('"+paneOp.getPath()+".tab').className='tabUnselected';");
        out.w("document.getElementById('"+paneContentOp.getPath()+"').style.display='none';");
        out.w("document.getElementById('"+paneLabelOp.getPath()+"').style.cursor='pointer';");
                
        out.w("}");
      }
    }  

    // end showTab()
    out.w("}");
    
    // close the script tag
    out.w("</script>");
  }
  
  /**
   *  Updates the cursor style and click handler of the tab labels.
   */
  public void update(int width, int height, boolean forcedUpdate, HxOp op)
    throws Exception
  {
    int hash = Math.abs(op.getPath().hashCode());
    
    BTabbedPane tabPane = (BTabbedPane) op.get();
    BWidget[] tabs = tabPane.getChildWidgets();
    
    // set the labels for each tab
    for (int i = 0; i < tabs.length; i++)
    {
      if (tabs[i] instanceof BLabelPane)
      {
        BLabelPane pane = (BLabelPane) tabs[i];
        
          // op for the pane
        HxOp paneOp = op.make(new OrdTarget(op, pane));
        
        HxOp paneLabelOp = paneOp.make(new OrdTarget(paneOp, pane.getLabel()));
        
        PropertiesCollection labelEvents = new PropertiesCollection.Events();
        PropertiesCollection labelStyle = new PropertiesCollection.Styles();
        
        // The selected or disabled tab gets a default cursor, because clicking it does nothing.
        if (tabPane.getSelectedLabelPane().equals(pane) || !pane.getEnabled())
        {
          labelStyle.add("cursor", "default");
        }
        else
        {
          labelStyle.add("cursor", "pointer");
        }
        
        labelStyle.write(paneLabelOp);
        
        // Disabled tabs get no onclick, so they can't be selected from the client.
        if (pane.getEnabled())
        {
          labelEvents.add("onclick", "showTab" + hash + "(" + i + ")");
          labelEvents.write(paneLabelOp);
        }
      }
    }
  }
  
  /**
   * Handles changing tabs. The selected tab index is kept in a form value.
   * If the selectedTab form value is set, this selects the tab at the
   * corresponding index.
   */
  private class ChangeTabCommand extends Command
  {
    public ChangeTabCommand(BHxView view)
    {
      super(view);
    }

    public void handle(HxOp op)
      throws Exception
    {
      BTabbedPane tabPane = (BTabbedPane) op.get();
      BWidget[] tabs = tabPane.getChildWidgets();
      
      if (op.getFormValue("selectedTab") != null)
      {
        // The value is the child index written by showTab; a non-numeric value throws
        // NumberFormatException, and the cast fails if that child isn't a BLabelPane.
        int selected = Integer.parseInt(op.getFormValue("selectedTab"));
        
        if (selected != -1)
        {
          tabPane.selectLabelPane((BLabelPane) tabs[selected]);
        }
      }
    }
  }
  
  private ChangeTabCommand changeTabCommand;
}
