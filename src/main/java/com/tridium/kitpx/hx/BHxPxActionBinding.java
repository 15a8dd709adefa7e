/*
 * Turns a Px action binding in the Hx web UI into a clickable widget that resolves the binding's
 * target to a component action and invokes it. A left mouse press enters handle, and a dialog's
 * submit fires InvokeActionCommand; both invoke directly when the action takes no parameter or the
 * binding supplies a non-default argument, and otherwise show or read a parameter dialog. Only
 * handle also asks for confirmation first when the action requires it. The dialogs write hidden
 * "confirmed" and "paramsDisplayed" fields, so the next request skips steps already shown. update
 * hides or shows an unbound widget, and process forwards form processing to the parameter's field
 * editor.
 */
package com.tridium.kitpx.hx;

import com.tridium.hx.fieldeditors.BHxDefaultFE;
import com.tridium.kitpx.BActionBinding;

import javax.baja.agent.BIAgent;
import javax.baja.hx.BHxFieldEditor;
import javax.baja.hx.Command;
import javax.baja.hx.Dialog;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.binding.BHxPxBinding;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.OrdTarget;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BDegradeBehavior;
import javax.baja.ui.event.BInputEvent;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.util.Lexicon;

/**
 * BHxPxActionBinding.
 */
public class BHxPxActionBinding
        extends BHxPxBinding
        implements BIAgent
{
  @Override
  public Type getType()
  {
    return TYPE;
  }


  /**
   * Creates the single InvokeActionCommand and keeps it in a field, so both dialogs' submit
   * buttons can name its id when they close.
   */
  public BHxPxActionBinding()
  {
    registerEvent(invokeActionCommand = new InvokeActionCommand());
  }

  @Override
  public void handle(BInputEvent event, HxOp op)
    throws Exception
  {
    // check for left mouse press (event id 501)
    if (event instanceof BMouseEvent && event.getId() == 501)
    {
      BMouseEvent mouseEvent = (BMouseEvent) event;
      if (mouseEvent.isButton1Down())
      {
        BActionBinding actionBinding = (BActionBinding) op.get();
        // A binding with a null ord or one that is not bound ignores clicks.
        if (actionBinding.getOrd().isNull() || !actionBinding.isBound())
          return;
        Slot slot = null;
        OrdTarget target = null;
        BComponent component = null;
        // Any failure while resolving the target is swallowed and leaves the locals null, which
        // the check below turns into a silent return.
        try
        {
          target = actionBinding.getTarget();
          slot = target.getSlotInComponent();
          component = target.getComponent();
        }
        catch (Exception e)
        {
        }

        if (slot == null || !slot.isAction() || target == null || component == null)
          return;
        Action action = slot.asAction();
        BValue def = component.getActionParameterDefault(action);
        // The "confirmed" value comes from the hidden field each dialog writes, so a request
        // posted from a dialog skips this branch.
        if (Flags.isConfirmRequired(component, action) && op.getFormValue("confirmed") == null)
        {
          ActionConfirmation dialog = new ActionConfirmation(actionBinding);
          dialog.open(op);
        }
        else if (def == null)
        {
          // A null parameter default means the action takes no argument; after invoking, the
          // script hx.poll(); is written into the response.
          component.invoke(action, null, op);
          HtmlWriter out = op.getHtmlWriter();
          out.println("hx.poll();");
        }
        else
        {
          ActionDialog dialog = new ActionDialog(actionBinding);
          // A binding argument that differs from the property's default value is passed straight
          // to the action, and no dialog is shown.
          if (!actionBinding.getActionArg().equals(BActionBinding.actionArg.getDefaultValue()))
          {
            component.invoke(action, actionBinding.getActionArg(), op);
            op.getHtmlWriter().println("hx.poll();");
          }
          else
          {
            // "paramsDisplayed" is present only after ActionDialog's form has been posted, so the
            // field editor's content is saved and used as the argument.
            if (op.getFormValue("paramsDisplayed") != null)
            {
              BValue param = dialog.saveContent(op);
              component.invoke(action, param, op);
              HtmlWriter out = op.getHtmlWriter();
              out.println("hx.poll();");
            }
            else
              dialog.open(op);
          }
        }
      }
    }
  }

  /**
   * For an unbound binding, writes a display style to the op two levels up
   * (op.getBase().getBase()). Hide gives display none, and any other degrade behavior writes an
   * empty value. A bound binding leaves the style untouched before delegating to super.update.
   */
  @Override
  public void update(int width, int height, boolean forceUpdate, HxOp op)
    throws Exception
  {
    BActionBinding binding = (BActionBinding) op.get();
    HxOp baseOp = (HxOp) op.getBase().getBase();
    if (!binding.isBound())
    {
      if (binding.getDegradeBehavior() == BDegradeBehavior.hide)
      {
        PropertiesCollection style = new PropertiesCollection.Styles();
        style.add("display", "none");
        style.write(baseOp);
      }
      else
      {
        PropertiesCollection style = new PropertiesCollection.Styles();
        style.add("display", "");
        style.write(baseOp);
      }
    }
    super.update(width, height, forceUpdate, op);
  }

  /**
   * Returns false when the ord is null or the target is not an action. It returns true when the
   * parameter's field editor reports that it processed the form; otherwise, including when the
   * editor throws, it falls back to super.process.
   */
  @Override
  public boolean process(HxOp op)
    throws Exception
  {
    BActionBinding actionBinding = (BActionBinding) op.get();
    if (actionBinding.getOrd().isNull()) return false;
    Slot slot = null;
    OrdTarget target = null;
    try
    {
      target = actionBinding.getTarget();
      slot = target.getSlotInComponent();
    }
    catch (Exception e)
    {
    }

    if (slot != null && slot.isAction() && target != null)
    {
      BComponent component = target.getComponent();
      if (slot != null && slot.isAction() && component != null)
      {
        Action action = slot.asAction();
        BValue def = component.getActionParameterDefault(action);
        if (def != null)
        {
          // The "param" scope and merged slot facets match the ones ActionDialog uses, so the
          // posted field names line up with the editor built here.
          HxOp childOp = op.make("param", new OrdTarget(op, def));
          childOp.mergeFacets(component.getSlotFacets(action));
          try
          {
            BHxFieldEditor editor = null;
            editor = BHxFieldEditor.makeFor(def, childOp);
            if (editor.process(childOp))
              return true;
          }
          catch (Exception e)
          {
          }
        }
      }
      return super.process(op);
    }
    return false;
  }

  /**
   * Asks the user to confirm an action marked confirm-required. The constructor resolves the
   * binding target again, so it relies on handle having already checked that the target is an
   * action on a component.
   */
  public class ActionConfirmation
          extends Dialog
  {
    Action       action;
    BComponent   component;
    BActionBinding binding;


    public ActionConfirmation(BActionBinding binding)
    {
      super(null, new InvokeActionCommand());
      component = binding.getTarget().getComponent();
      action = binding.getTarget().getSlotInComponent().asAction();
      this.binding = binding;
    }

    protected String getTitle(HxOp op)
    {
      return "Confirm " + component.getDisplayName(action, op);
    }

    protected void writeContent(HxOp op)
      throws Exception
    {
      HtmlWriter out = op.getHtmlWriter();
      // Double quotes in the localized prompt are swapped for single quotes before writing.
      String prompt = Lexicon.make("bajaui").getText("invoke.confirm", new Object[]{action.getDefaultDisplayName(op)});
      out.w("<div align='center'>");
      out.w(TextUtil.replace(prompt, "\"", "'"));
      out.w("</div>");
      // This hidden field makes the next request pass the confirmation check in handle.
      out.w("<input type='hidden' name='").w(op.scope("confirmed")).w("' value='true'/>");
    }

    /**
     * @see Dialog#getCommands
     */
    public Command[] getCommands()
    {
      // Offers a submit that reposts through InvokeActionCommand and a plain cancel.
      return new Command[]{new ActionSubmit(), new Cancel(this)};
    }

    ////////////////////////////////////////////////////////////////
    // ActionSubmit
    ////////////////////////////////////////////////////////////////
    protected class ActionSubmit
            extends Submit
    {
      protected ActionSubmit()
      {
        super(ActionConfirmation.this);
      }

      /**
       * Builds script that writes the current "action" form value back into its scoped field,
       * escaped first as a JS string literal and then for HTML, since the code sits inside an
       * attribute that uses &quot; for quotes. It then closes the dialog and names this widget's
       * path and the outer invokeActionCommand id, which routes the submit to
       * InvokeActionCommand.handle.
       */
      public String getInvokeCode(HxOp op)
      {
        StringBuffer buf = new StringBuffer();
        buf.append("hx.setFormValue(&quot;").append(op.scope("action")).append("&quot;,&quot;").append(HtmlWriter.escape(HxUtil.escapeJsStringLiteral(String.valueOf(op.getUnsafeFormValue("action"))))).append("&quot;); ");
        buf.append("hx.closeDialog(&quot;").append(op.getPath()).append("&quot;,&quot;").append(invokeActionCommand.getId()).append("&quot;,null);");
        return buf.toString();
      }
    }
  }

  /**
   * Prompts for the action's parameter, using the field editor chosen for the parameter's default
   * value.
   */
  public class ActionDialog
          extends Dialog
  {
    Action       action;
    BComponent   component;
    BActionBinding binding;

    public ActionDialog(BActionBinding binding)
    {
      super(null, new InvokeActionCommand());
      component = binding.getTarget().getComponent();
      action = binding.getTarget().getSlotInComponent().asAction();
      this.binding = binding;
    }

    protected String getTitle(HxOp op)
    {
      return component.getDisplayName(action, op);
    }

    /**
     * Rebuilds the same "param" child op and editor as writeContent, using BHxDefaultFE if makeFor
     * throws, and returns what fwSave reads from the posted form as the action argument.
     */
    protected BValue saveContent(HxOp op)
      throws Exception
    {
      OrdTarget target = binding.getTarget();
      BComponent c = target.getComponent();
      BValue def = c.getActionParameterDefault(action);
      HxOp childOp = op.make("param", new OrdTarget(op, def));
      childOp.mergeFacets(c.getSlotFacets(action));
      BHxFieldEditor editor = null;
      try
      {
        editor = BHxFieldEditor.makeFor(def, childOp);
      }
      catch (Exception e)
      {
        editor = BHxDefaultFE.INSTANCE;
      }
      return (BValue) editor.fwSave(childOp);
    }

    /**
     * @see Dialog#writeContent
     */
    protected void writeContent(HxOp op)
      throws Exception
    {
      BValue def = component.getActionParameterDefault(action);
      HxOp childOp = op.make("param", new OrdTarget(op, def));
      childOp.mergeFacets(component.getSlotFacets(action));
      HtmlWriter out = op.getHtmlWriter();
      BHxFieldEditor editor = null;
      try
      {
        editor = BHxFieldEditor.makeFor(def, childOp);
      }
      catch (Exception e)
      {
        editor = BHxDefaultFE.INSTANCE;
      }
      out.write("<div align='center'>");
      editor.write(childOp);
      out.write("</div>");
      // Both hidden fields are written so the following request treats confirmation as given and
      // reads the parameter instead of reopening this dialog.
      out.w("<input type='hidden' name='").w(op.scope("confirmed")).w("' value='true'/>");
      out.w("<input type='hidden' name='").w(op.scope("paramsDisplayed")).w("' value='true'/>");
    }


    /**
     * @see Dialog#getCommands
     */
    public Command[] getCommands()
    {
      // Submit reposts through InvokeActionCommand, and Cancel closes the dialog.
      return new Command[]{new ActionSubmit(), new Cancel(this)};
    }

    ////////////////////////////////////////////////////////////////
    // ActionSubmit
    ////////////////////////////////////////////////////////////////
    protected class ActionSubmit
            extends Submit
    {
      protected ActionSubmit()
      {
        super(ActionDialog.this);
      }

      public String getInvokeCode(HxOp op)
      {
        StringBuffer buf = new StringBuffer();
        buf.append("hx.setFormValue(&quot;").append(op.scope("action")).append("&quot;,&quot;").append(HtmlWriter.escape(HxUtil.escapeJsStringLiteral(String.valueOf(op.getUnsafeFormValue("action"))))).append("&quot;); ");
        buf.append("hx.closeDialog(&quot;").append(op.getPath()).append("&quot;,&quot;").append(invokeActionCommand.getId()).append("&quot;,null);");
        return buf.toString();
      }
    }
  }

  /**
   * The command that dialogs and the client fire back to this widget to carry out the action on a
   * later request.
   */
  private class InvokeActionCommand
          extends Command
  {
    public InvokeActionCommand()
    {
      super(null);
    }

    /**
     * Emits hx.fireEvent with this widget's path and the command id, both wrapped in double
     * quotes.
     */
    public String getInvokeCode(HxOp op)
    {
      String quote = "\"";
      StringBuffer buf = new StringBuffer();
      buf.append("hx.fireEvent(");
      buf.append(quote).append(op.getPath()).append(quote);
      buf.append(",");
      buf.append(quote).append(getId()).append(quote);
      buf.append(");");
      return buf.toString();
    }

    /**
     * Repeats the outer handle's branching without the confirmation check. If the target, slot or
     * parameter default cannot be resolved, it only delegates to super.handle; every other path
     * also calls super.handle at the end.
     */
    @Override
    public void handle(HxOp op)
      throws Exception
    {
      BActionBinding actionBinding = (BActionBinding) op.get();
      BComponent component = null;
      Action action = null;
      BValue def = null;

      try
      {
        component = actionBinding.getTarget().getComponent();
        action = actionBinding.getTarget().getSlotInComponent().asAction();
        def = component.getActionParameterDefault(action);
      }
      catch (Exception e)
      {
        super.handle(op);
        return;
      }

      if (def == null)
      {
        component.invoke(action, null, op);
        op.getHtmlWriter().println("hx.poll();");
      }
      else if (!actionBinding.getActionArg().equals(BActionBinding.actionArg.getDefaultValue()))
      {
        component.invoke(action, actionBinding.getActionArg(), op);
        op.getHtmlWriter().println("hx.poll();");
      }
      else
      {

        ActionDialog dialog = new ActionDialog(actionBinding);
        if (op.getFormValue("paramsDisplayed") != null)
        {
          BValue param = dialog.saveContent(op);
          component.invoke(action, param, op);
          HtmlWriter out = op.getHtmlWriter();
          out.println("hx.poll();");
        }
        else
          dialog.open(op);
      }
      super.handle(op);
    }
  }

  /**
   * Shared instance of this binding.
   */
  public static final BHxPxActionBinding INSTANCE = new BHxPxActionBinding();
  public static final Type TYPE = Sys.loadType(BHxPxActionBinding.class);
  /**
   * Set once by the constructor and read by both dialogs' ActionSubmit code.
   */
  InvokeActionCommand invokeActionCommand;
}
