/*
 * Encodes a BCheckBox as an HTML checkbox input beside a text span, reusing the button encoder for
 * text, image and font layout. writeLabelText emits the markup with the scoped "value" input and
 * "text" span. update pushes the model's selection to that input and then calls super.update,
 * whose updateButtonStyle call runs this class's override. handle toggles the model on a
 * qualifying mouse event and writes a poll call, and save writes the same poll call before the
 * inherited save. A mouse-disabled checkbox marks the op read-only before each canWrite check.
 */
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
import javax.baja.ui.BAbstractButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.event.BInputEvent;
import javax.baja.ui.event.BMouseEvent;

/**
 * BHxPxCheckbox is the px encoder for Checkbox.
 *
 */
public class BHxPxCheckbox
  extends BHxPxButton
{

  /**
   * Singleton instance for BHxPxCheckbox
   */
  public static final BHxPxCheckbox INSTANCE = new BHxPxCheckbox();
  
  /**
   * @see javax.baja.sys.BObject#getType()
   */
  public Type getType() { return TYPE; }

  /**
   * Type value for this object
   */
  public static final Type TYPE = Sys.loadType(BHxPxCheckbox.class);
  
  /**
   * Internal constructor.  Use INSTANCE to get singleton
   */
  protected BHxPxCheckbox() { }
  
  /**
   * Emits a one-row table with the checkbox input in the first cell and the "aText" anchor and
   * empty "text" span in the second; super.update later fills the span.
   */
  protected void writeLabelText(HxOp op)
    throws IOException
  {
	    HtmlWriter out = op.getHtmlWriter();
	    BCheckBox checkBox = (BCheckBox)op.get();
	    // Must run before the canWrite test below so a mouse-disabled checkbox is rendered with
	    // the disabled attribute.
	    if (!isMouseEnabled (op))
	    	op.setReadonly (true);
	    boolean selected = checkBox.isSelected();
	    
	    out.w("<table cellspacing='0' cellpadding='0' style='vertical-align: middle; height: 100%;'>");
	    out.w("<tr><td>");
	    // The input's name and id are both the scoped "value" id; a browser submits the value
	    // "true" only while the box is checked.
	    out.w("<input").w(" ").attr("name", op.scope("value")).w(" ").attr("id", op.scope("value")).w(" ").attr("type", "checkbox").w(" ").attr("value", "true").w(" ").attr("style", "vertical-align: middle;").w(" ").attr("onMouseUp", "return false;").w(" ");
	    if (!op.canWrite())
	    	out.attr("disabled", "disabled");
	    if (selected)
	    	out.attr("checked", "checked");
	    out.w("/>");
	    out.w("</td><td style='vertical-alignment: middle;'>");
	    out.w("<a ").attr("id", op.scope("aText")).w(">");
	    out.w("<span ").attr("id", op.scope("text")).w(">");
	    out.w("</span>");
	    out.w("</a>");
	    out.w("</td></tr></table>");
	    
  }
  
  /**
   * Starts the script by setting the input's checked flag from the model, so the client follows
   * the server state on every update.
   */
  public void update(int width, int height, boolean forcedUpdate, HxOp op)
    throws Exception
  {
	    HtmlWriter out = op.getHtmlWriter();
	    
	    BCheckBox checkBox = (BCheckBox)op.get();
	    
	    out.write("document.getElementById('");
	    out.write(op.scope("value"));
	    out.write("').checked=");
	    out.write(Boolean.toString(checkBox.isSelected()));
	    out.write(";");
	    
	    if (!isMouseEnabled (op))
	    	op.setReadonly (true);
	    
	    // The pointer cursor is added only when the op can still write after the read-only check.
	    if (op.canWrite()) {
	        PropertiesCollection style = new PropertiesCollection.Styles();
	        style.add("cursor", "pointer");
	        style.write(op);
	    }
	    
	    // The button update runs last and calls the updateButtonStyle override below instead of
	    // the button's version.
	    super.update(width, height, forcedUpdate, op);
	    
  }

  /**
   * Replaces the button's class and background logic: appends "hxpx-checkbox", adds "pxDisabled"
   * when not writable, hides the input for ordinal 0 and shows it for 1 and 2; other ordinals
   * leave its display unchanged.
   */
  protected void updateButtonStyle(PropertiesCollection properties, BOrd imageOrd,
    HxOp op) throws Exception
  {
    properties.append("className", "hxpx-checkbox");
    
    if (!isMouseEnabled (op))
    	op.setReadonly (true);
    
    if (!op.canWrite()) {
    	properties.append("className", "pxDisabled");
    }

    BAbstractButton w = (BAbstractButton)op.get();

    PropertiesCollection checkboxStyle = new PropertiesCollection.Styles();
    
    // button style ordinals: 0 borderless, 1 normal, 2 toolbar
    switch (w.getButtonStyle().getOrdinal()) {
      case 0:
        checkboxStyle.add("display", "none");
        break;
      case 1:
      case 2:
    	  checkboxStyle.add("display", "block");
        break;
    }
    
    checkboxStyle.write(op.scope("value"), op);
  }
  
  /**
   * Ignores the event unless the op is writable, the event is a BMouseEvent with id 501, and
   * button 1 is down.
   */
  public void handle(BInputEvent event, HxOp op)
  throws IOException
  {
	  
	  	if (!op.canWrite()) {
	  		return;
	  	}
	  
	    if (!(event instanceof BMouseEvent))
	    {
	      return;
	    }
	    
	    // only react to mouse events with id 501
	    if (event.getId() != 501)
	    {
	      return;
	    }

	    BMouseEvent mouseEvent = (BMouseEvent)event;
	    
	    // only left mouse button can switch
	    if (!mouseEvent.isButton1Down())
	    {
	      return;
	    }
	    
	    BCheckBox checkBox = (BCheckBox)op.get();

	    // The new state is the inverse of the model's current selection, not a value read from the
	    // client.
	    checkBox.setSelected(!checkBox.getSelected());
	    
	    HtmlWriter out = op.getHtmlWriter();
	    
	    // Any exception while rebuilding the class and input display is dropped, so the poll call
	    // below is still written.
	    try
	    {
	      PropertiesCollection properties = new PropertiesCollection.Properties();
	      PropertiesCollection style = new PropertiesCollection.Properties();
	      properties.append("className", "hxpx-button");
	      BFont font = checkBox.getFont();
	      
	      HxUtil.makeFont(checkBox.getForeground(), font, style, properties, checkBox.getWordWrapEnabled(), op);
	      
	      properties.append("className", "defaultNssFont");
	      
	      updateButtonStyle(properties, BOrd.NULL, op);
	      
	      //write style changes
	      properties.write(op);
	      
	    }
	    catch(Exception ignored)
	    {
	    }
	    
	    // The client is told to poll so it picks up the toggled state on its next update.
	    out.w("hx.poll();");
  }
  
  /**
   * Writes the poll call before delegating, so it goes out whatever the inherited save does.
   */
  public BObject save(HxOp op)
  	throws Exception
  {
	    HtmlWriter out = op.getHtmlWriter();
	    out.write("hx.poll();");
	    return super.save(op);
  }
  
}
