package com.tridium.hx.px;

import java.io.IOException;

import javax.baja.gx.BFont;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BToggleButton;
import javax.baja.ui.event.BInputEvent;
import javax.baja.ui.event.BMouseEvent;

/**
 * The HxW version of BToggleButton.
 */
public class BHxPxToggleButton
  extends BHxPxButton
{
  public static final BHxPxToggleButton INSTANCE = new BHxPxToggleButton();

  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BHxPxToggleButton.class);

  /**
   * Default constructor
   */
  protected BHxPxToggleButton()
  {
    super();
  }

  /**
   * Writes the button.  Extends BHxPxButton.write() since it is 
   * the same except for the additional hidden input form to track
   * selected state.
   */
  public void write(HxOp op)
    throws Exception
  {
    super.write(op);

    // add a hidden input to track state
    HtmlWriter out = op.getHtmlWriter();
    BToggleButton toggleButton = (BToggleButton) op.get();
    // The hidden input carries "on" or "off", the only values save() and handle() compare against.
    out.w("<input type='hidden' name='").w(op.scope("value")).w("' value='").w(toggleButton.getSelected() ? "on" : "off").w("'>");

    out.w("<script type='text/javascript'>");
    // Registering the field for polling sends the toggled state back to the server on each poll.
    out.w("hx.addFormElementToPoll('" + op.scope("value") + "');");
    out.w("</script>");
  }
  
  /**
   * Builds the styles necessary to make this button look like the actual nssToggleButton
   * 
   * @param properties the properties which will be rendered in the button tag
   * @param imageOrd
   * @param op
   */
  protected void updateButtonStyle(PropertiesCollection properties, BOrd imageOrd, HxOp op)
    throws Exception
  {
    super.updateButtonStyle(properties, imageOrd, op);
    
    BToggleButton w = (BToggleButton) op.get();
    
    // the look of a toggled button is accomplished via a class
    if (w.getSelected())
    {
      properties.append("className", "hxpx-toggled");
    }
  }

  /**
   * Method called to update this button after it has been written.
   * Just set the 'value' hidden form field and then call update 
   * on the superclass to do the rest.
   * 
   * @param op
   */
  public void update(int width, int height, boolean forceUpdate, HxOp op)
    throws Exception
  {
    BToggleButton toggleButton = (BToggleButton) op.get();
    HtmlWriter out = op.getHtmlWriter();
    // The hidden field is refreshed before the superclass update so the next poll reports the
    // server's current state.
    out.w("hx.setFormValue('").w(op.scope("value")).w("', '").w(toggleButton.getSelected() ? "on" : "off").w("');");
    
    super.update(width, height, forceUpdate, op);
  }
  
  /**
   * The onclick behavior of this button has a number of key differences from 
   * just sending the button's normal command on click. The state of the toggle
   * button is toggled and the button style is regenerated.
   * 
   * @param event
   * @param op
   */
  public void handle(BInputEvent event, HxOp op)
    throws IOException
  {
    if (!op.canWrite()) return;
    
    // Id 501 is handled only as a mouse event with button 1 down; every other input event is
    // ignored.
    if (event instanceof BMouseEvent && event.getId() == 501)
    {
      BMouseEvent mouseEvent = (BMouseEvent) event;
      if (mouseEvent.isButton1Down())
      {
        BToggleButton toggleButton = (BToggleButton) op.get();
        
        // The new state is the inverse of the client's form value, not of the model, so a stale
        // model state doesn't double-toggle.
        toggleButton.setSelected(!"on".equals(op.getFormValue("value")));
        
        // make sure that it's reflected by value hidden input for the poll job
        HtmlWriter out = op.getHtmlWriter();
        out.w("hx.setFormValue('").w(op.scope("value")).w("', '").w(toggleButton.getSelected() ? "on" : "off").w("');");
        
        // regenerate the button style
        try
        {
          PropertiesCollection properties = new PropertiesCollection.Properties();
          PropertiesCollection style = new PropertiesCollection.Properties();
          
          properties.append("className", "hxpx-button");
          
          BFont font = toggleButton.getFont();
          HxUtil.makeFont(toggleButton.getForeground(), font, style, properties, toggleButton.getWordWrapEnabled(), op);
          
          properties.append("className", "defaultNssFont");
          
          // Styles are rebuilt in the same order as a normal render, base class then font, so the
          // toggled class from updateButtonStyle follows them.
          updateButtonStyle(properties, BOrd.DEFAULT, op);
          
          properties.write(op);
        }
        catch (Exception e)
        {
        }
        
        // retrigger the poll so new values will be set
        out.w("hx.poll();");
      }
    }
  }
  
  /**
   * Save the selected state of the button to the component model. 
   */
  public BObject save(HxOp op)
    throws Exception
  {
    BToggleButton toggleButton = (BToggleButton) op.get();

    // The model is written only on update operations; otherwise the button is returned unchanged.
    if (op.isUpdate())
    {
      toggleButton.setSelected("on".equals(op.getFormValue("value")));
    }

    return toggleButton;
  }
}
