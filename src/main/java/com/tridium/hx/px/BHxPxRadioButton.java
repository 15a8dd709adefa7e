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
import javax.baja.ui.BRadioButton;
import javax.baja.ui.event.BInputEvent;
import javax.baja.ui.event.BMouseEvent;

/**
 * Displays a radio button as an HTML radio input followed by its label text.
 * A mouse press toggles the selection.
 */
public class BHxPxRadioButton
  extends BHxPxButton
{
  public static final BHxPxRadioButton INSTANCE = new BHxPxRadioButton();

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BHxPxRadioButton.class);

  protected BHxPxRadioButton() {}

  /**
   * Writes the radio input and the elements for the label text.
   */
  protected void writeLabelText(HxOp op)
    throws IOException
  {
    HtmlWriter out = op.getHtmlWriter();
    BRadioButton radioButton = (BRadioButton)op.get();

    // Without mouse input the op is made read-only, so the input is written as disabled.
    if (!isMouseEnabled(op))
      op.setReadonly(true);

    boolean selected = radioButton.isSelected();
    //Set the radio button input and the text
    out.w("<table cellspacing='0' cellpadding='0' style='vertical-align: middle; height: 100%;'><tr><td>");
    out.w("<input ").attr("name", op.scope("value")).w(" ")
            .attr("id", op.scope("value")).w(" ")
            .attr("type", "radio").w(" ")
            .attr("value", "true").w(" ")
            .attr("style", "vertical-align: middle;").w(" ")
            .attr("onMouseUp", "return false;").w(" ");
    if(!op.canWrite())
      out.attr("disabled", "disabled");

    if (selected) out.attr("checked", "checked");
    out.w("/>");
    out.w("</td><td style='vertical-alignment: middle;'>");

    out.w("<a ").attr("id", op.scope("aText"))
    .w(">");
    out.w("<span ").attr("id", op.scope("text"))
    .w(">");
    out.w("</span>");
    out.w("</a>");
    out.w("</td></tr></table>");
  }

  /**
   * Updates the checked state and the cursor, then the rest of the button.
   */
  public void update(int width, int height, boolean forcedUpdate, HxOp op)
    throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();

    BRadioButton radioButton = (BRadioButton)op.get();
    // Keeps the input's checked state in step with the component on every update.
    out.write("document.getElementById('");    out.write(op.scope("value"));    out.write("').checked=");    out.write(Boolean.toString(radioButton.isSelected()));    out.write(";");
    if(!isMouseEnabled(op)) op.setReadonly(true);

    //Change the cursor when the mouse is over the LabeledWidget
    if(op.canWrite()){
      PropertiesCollection style = new PropertiesCollection.Styles();
      style.add("cursor", "pointer");
      style.write(op);
    }

    super.update(width, height, forcedUpdate, op);
  }

  protected void updateButtonStyle(PropertiesCollection properties, BOrd imageOrd, HxOp op)
    throws Exception
  {
    properties.append("className", "hxpx-radioButton");
    if(!isMouseEnabled(op)) op.setReadonly(true);
    if(!op.canWrite()) properties.append("className", "pxDisabled");

    BAbstractButton button = (BAbstractButton)op.get();
    PropertiesCollection radioButtonStyle = new PropertiesCollection.Styles();
    // Show the radio input depending on the button style ordinal
    switch (button.getButtonStyle().getOrdinal())
    {
      case 0:
        radioButtonStyle.add("display", "none");
        break;
      case 1:
      case 2:
        radioButtonStyle.add("display", "block");
        break;
    }
    radioButtonStyle.write(op.scope("value"), op);
  }

  public void handle(BInputEvent event, HxOp op)
    throws IOException
  {
    // Read-only ops ignore input.
    if(!op.canWrite()) return;

    if(event instanceof BMouseEvent)
    {
      // 501 is the mouse pressed event id
      if(event.getId() == 501)
      {
        BMouseEvent mouseEvent = (BMouseEvent)event;
        if(mouseEvent.isButton1Down())
        {
          BRadioButton radioButton = (BRadioButton)op.get();
          radioButton.setSelected(!radioButton.getSelected());

        HtmlWriter out = op.getHtmlWriter();
        try{
          PropertiesCollection properties = new PropertiesCollection.Properties();
          PropertiesCollection style = new PropertiesCollection.Properties();

          properties.append("className", "hxpx-button");

          BFont font = radioButton.getFont();
          HxUtil.makeFont(radioButton.getForeground(), font, style, properties, radioButton.getWordWrapEnabled(), op);

          properties.append("className", "defaultNssFont");
          updateButtonStyle(properties, BOrd.NULL, op);
          properties.write(op);
        }
        catch(Exception e) {/*If failed new text not added to the label*/}
          // A poll follows each button-one press, even when the restyling above failed.
          out.w("hx.poll();");
        }
      }
    }
  }

  public BObject save(HxOp op)
    throws Exception
  {
    //Force a poll to update the old values of the component
    op.getHtmlWriter().write("hx.poll();");
    return super.save(op);
  }
}
