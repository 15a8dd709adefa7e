/*
 * Renders and drives a workbench field editor widget in the Hx web UI by finding a delegate
 * BHxFieldEditor and passing each phase to it. The write, update, process and save methods take
 * the same two paths. If the widget has no field-editor binding, or its ord is null, the widget's
 * current value is wrapped in an OrdTarget; otherwise the binding ord is resolved against the web
 * op's object. Either way a child op named "value" is made, PREFER_BAJAUX facets are merged, and
 * BHxFieldEditor.makeFor picks the delegate. If resolution or lookup fails, the phase ends
 * quietly, writing diagnostics into the output only when FINE logging is on.
 */
package com.tridium.hx.fieldeditors;

import java.util.logging.Level;

import javax.baja.hx.BHxFieldEditor;
import javax.baja.hx.HxOp;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.hx.px.MouseEventCommand;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditorBinding;

/**
 * A generic field editor.
 * It handles the following cases:
 * <ul>
 * <li>No fw:bind attribute present in html. In this case it uses the current value of
 * the generic field editor to contruct a HxOp, and delegate to a specific HxFieldEditor.
 * <li>BWbFieldEditorBinding with fw:ord to a property in a targeted component
 * <li>BWbFieldEditorBinding with fw:ord to a property in baja slot path
 * </ul>
 */
public class BHxGenericFE extends BHxPxWidget
{
  @Override
  public Type getType() { return TYPE; }

  /**
   * Shared instance; the class declares no instance fields, so all per-request data travels in the
   * HxOp.
   */
  public static final BHxGenericFE INSTANCE = new BHxGenericFE();

  @Override
  public BWidget[] getChildWidgets(BWidget widget, Context context)
  {
    // Reports no child widgets; the delegate editor is reached only through the methods below.
    return new BWidget[0];
  }

  @Override
  public MouseEventCommand getMouseEventHandler()
  {
    return null;
  }

  @Override
  public void write(HxOp op) throws Exception
  {
    // The op's object must be a BWbEditor, or this cast throws ClassCastException.
    BWbEditor fieldEditor = (BWbEditor)op.get();

    BWbFieldEditorBinding bind = getBinding(fieldEditor);

    HtmlWriter out = op.getHtmlWriter();

    // FEs in a bogview dynamic propertyheet don't have an fw:bind attribute and
    // a BWbFieldEditorBinding. Generic in this case must be initialized using their current value
    if (bind == null || bind.getOrd().isNull())
    {
      // Without a binding we extract the value via getCurrentValue() and construct a target
      // (e.g. ComponentTarget) for the HxOp
      BObject value = fieldEditor.getCurrentValue();
      // The child op is named "value" under op, and its path becomes the id of the span written
      // below.
      HxOp childOp = op.make("value", new OrdTarget(op, value));
      BHxFieldEditor editor = null;

      try
      {
        childOp.mergeFacets(BHxFieldEditor.PREFER_BAJAUX);
        // In this branch the lookup is given the editor widget itself, whereas the bound branch
        // passes the resolved target's object.
        editor = BHxFieldEditor.makeFor(fieldEditor, childOp);
      }
      catch (Exception e)
      {
        log.warning("No BHxFieldEditor for "+fieldEditor.getTypeDisplayName(op)+")");
        if (log.isLoggable(Level.FINE))
          out.w("\n<!-- no field editor for ").w(fieldEditor.getType()).w(" -->\n");
        // Returning here writes no span at all for this widget.
        return;
      }

      if (log.isLoggable(Level.FINE))
      {
        out.w("\n\n");
        if (editor != null) out.w("<!-- editor: ").w(editor.getType()).w(" -->\n");
        out.w("<!-- value: ").w(fieldEditor.getCurrentValue().getType()).w(" -->\n");
      }
      // The delegate's markup is wrapped in an element whose id is the child op's path.
      out.w("<span id='" + childOp.getPath() + "'>");
      editor.write(childOp);
      out.w("</span>");
    }
    else
    {
      OrdTarget target;
      try
      {
        // The ord is resolved relative to the web op's current object.
        target = bind.getOrd().resolve(op.getWebOp().get(), op);
        // An unreadable target renders nothing for this widget.
        if (!target.canRead())
          return;
      }
      catch (Exception ue)
      {
        if (log.isLoggable(Level.FINE))
          out.w("\n<!-- generic field editor binding unresolved: " + bind.getOrd() + " -->\n");
        return;
      }

      HxOp childOp = op.make("value", target);
      childOp = childOp.mergeFacets(target.getFacets());
      // Read-only if either check fails; for example, a writable target on a disabled widget still
      // renders read-only.
      childOp.setReadonly(!target.canWrite() || !fieldEditor.getEnabled());

      BHxFieldEditor editor = null;
      try
      {
        childOp.mergeFacets(BHxFieldEditor.PREFER_BAJAUX);
        editor = BHxFieldEditor.makeFor(target.get(), childOp);
      }
      catch (Exception e)
      {
        log.warning("No BHxFieldEditor for " + target.get().getTypeDisplayName(op) + " (" + target.get().getType() + ")");
        if (log.isLoggable(Level.FINE))
          out.w("\n<!-- no field editor for ").w(target.get().getType()).w(" -->\n");
        return;
      }

      if (log.isLoggable(Level.FINE))
      {
        out.w("\n\n");
        if (editor != null) out.w("<!-- editor: ").w(editor.getType()).w(" -->\n");
        out.w("<!-- value: ").w(target.get().getType()).w(" -->\n");
      }
      out.w("<span id='" + childOp.getPath() + "'>");
      editor.write(childOp);
      out.w("</span>");
    }
  }

  @Override
  public void update(int width, int height, boolean full, HxOp op) throws Exception
  {
    // see sibling write() method
    BWbFieldEditor fieldEditor = (BWbFieldEditor)op.get();

    BWbFieldEditorBinding bind = getBinding(fieldEditor);

    HtmlWriter out = op.getHtmlWriter();

    // FEs in a bogview dynamic propertyheet don't have an fw:bind attribute and
    // a BWbFieldEditorBinding. Generic in this case must be initialized using their current value
    if (bind == null || bind.getOrd().isNull())
    {
      // Without a binding we extract the value via getCurrentValue() and construct a target
      // (e.g. ComponentTarget) for the HxOp
      BObject value = fieldEditor.getCurrentValue();
      HxOp childOp = op.make("value", new OrdTarget(op, value));
      BHxFieldEditor editor = null;

      try
      {
        childOp.mergeFacets(BHxFieldEditor.PREFER_BAJAUX);
        editor = BHxFieldEditor.makeFor(fieldEditor, childOp);
      }
      catch (Exception e)
      {
        if (log.isLoggable(Level.FINE))
        {
          out.w("\n");
          out.w("// no field editor for ").w(fieldEditor.getCurrentValue().getType()).w("\n");
        }
        return;
      }

      if (log.isLoggable(Level.FINE))
      {
        out.w("\n");
        out.w("// editor:").w(editor.getType()).w("\n");
        out.w("// value:").w(fieldEditor.getCurrentValue().toString(op)).w("\n");
      }
      editor.update(childOp);
    }
    else
    {
      OrdTarget target;
      try
      {
        target = bind.getOrd().resolve(op.getWebOp().get(), op);
      }
      catch (Exception ue)
      {
        if (log.isLoggable(Level.FINE))
          out.w("\n// generic field editor binding unresolved: " + bind.getOrd() + " -->\n");
        return;
      }

      HxOp childOp = op.make("value", target);
      childOp = childOp.mergeFacets(target.getFacets());
      childOp.setReadonly(!target.canWrite());
      // The child op and its read-only flag are set up first, but an unreadable target then skips
      // the update.
      if (!target.canRead())
        return;

      BHxFieldEditor editor = null;
      try
      {
        childOp.mergeFacets(BHxFieldEditor.PREFER_BAJAUX);
        editor = BHxFieldEditor.makeFor(target.get(), childOp);
      }
      catch (Exception e)
      {
        if (log.isLoggable(Level.FINE))
        {
          out.w("\n");
          out.w("// no field editor for ").w(target.get().getType()).w("\n");
        }
        return;
      }

      if (log.isLoggable(Level.FINE))
      {
        out.w("\n");
        out.w("// editor:").w(editor.getType()).w("\n");
        out.w("// value:").w(target.get().toString(op)).w("\n");
      }
      editor.update(childOp);
    }
  }

  /**
   * Returns true when the delegate handled the request; otherwise the base widget gets its turn.
   */
  @Override
  public boolean process(HxOp op) throws Exception
  {
    // see sibling write() method
    BWbEditor fieldEditor = (BWbEditor)op.get();

    BWbFieldEditorBinding bind = getBinding(fieldEditor);

    if (bind == null || bind.getOrd().isNull())
    {
      BObject value = fieldEditor.getCurrentValue();
      HxOp childOp = op.make("value", new OrdTarget(op, value));
      BHxFieldEditor editor = null;
      try
      {
        childOp.mergeFacets(BHxFieldEditor.PREFER_BAJAUX);
        editor = BHxFieldEditor.makeFor(fieldEditor, childOp);
      }
      catch (Exception e)
      {
        // With no delegate in the unbound branch, false is returned without consulting the base
        // widget.
        return false;
      }

      if (editor.process(childOp)) return true;
      return super.process(op);
    }
    else
    {
      OrdTarget target;
      try
      {
        target = bind.getOrd().resolve(op.getWebOp().get(), op);
      }
      catch (Exception e)
      {
        return false;
      }

      HxOp childOp = op.make("value", target);
      childOp = childOp.mergeFacets(target.getFacets());
      childOp.setReadonly(!target.canWrite());
      childOp.mergeFacets(BHxFieldEditor.PREFER_BAJAUX);

      BHxFieldEditor editor = null;
      try
      {
        editor = BHxFieldEditor.makeFor(target.get(), childOp);
      }
      catch (Exception e)
      {
        // In the bound branch a missing delegate falls back to the base widget's handling.
        return super.process(op);
      }
      // Because of short-circuiting, super.process runs only when the delegate returns false.
      return editor.process(childOp) || super.process(op);
    }
  }


  /**
   * This is always the last step in handling a formSubmit.
   * We save the value of the delegate field editor and then write it
   * back to the location the binding points at.
   */
  @Override
  public BObject save(HxOp op) throws Exception
  {
    BWbEditor fieldEditor = (BWbEditor)op.get();

    BWbFieldEditorBinding bind = getBinding(fieldEditor);

    if (bind == null || bind.getOrd().isNull())
    {
      BObject value = fieldEditor.getCurrentValue();
      HxOp childOp = op.make("value", new OrdTarget(op, value));
      BHxFieldEditor editor = null;

      try
      {
        childOp.mergeFacets(BHxFieldEditor.PREFER_BAJAUX);
        editor = BHxFieldEditor.makeFor(fieldEditor, childOp);
      }
      catch (Exception e)
      {
        // Without a delegate the widget itself is returned and nothing is saved.
        return fieldEditor;
      }

      // The unbound branch returns the delegate's result and writes nothing back through a
      // binding.
      return editor.save(childOp);
    }
    else
    {
      OrdTarget target;
      try
      {
        target = bind.getOrd().resolve(op.getWebOp().get(), op);
      }
      catch (Exception e)
      {
        // An unresolvable ord returns the op's object with no write.
        return op.get();
      }

       HxOp childOp = op.make("value", target);
       childOp = childOp.mergeFacets(target.getFacets());
       childOp.setReadonly(!target.canWrite());
       childOp.mergeFacets(BHxFieldEditor.PREFER_BAJAUX);

       BHxFieldEditor editor = null;
       try
       {
         editor = BHxFieldEditor.makeFor(target.get(), childOp);
       }
       catch (Exception e)
       {
         return op.get();
       }

       // fwSave yields the edited value that is written back below.
       BObject newValue = editor.fwSave(childOp);
       OrdTarget boundTarget = bind.getTarget();
       // When the binding's target is a component, the new value replaces that component in its
       // parent's slot.
       if (boundTarget.get() instanceof BComponent)
       {
         BComponent component = (BComponent)boundTarget.get();
         BComplex parent = component.getParent();
         // newValue must be a BValue, or this cast throws ClassCastException.
         parent.set(component.getPropertyInParent(), (BValue)newValue, op);
         fw(2, BBinding.ord, null, null, null);
       }
       else  // should happen when the binding is dynamic and has a Path as the ord
       {
         BComplex parent =  bind.getTarget().getComponent();
         // The property path must hold at least one property, or props[props.length-1] throws
         // ArrayIndexOutOfBoundsException.
         Property[] props = bind.getTarget().getPropertyPathInComponent();

         // The loop walks every property except the last. For example, with path [a, b, c] it
         // descends through a, then b, and c is set on b.
         for (int i = 0; i < props.length-1; i++)
         {
           parent = (BComplex)parent.get(props[i]);
         }
         Property prop = props[props.length-1];
         parent.set(prop, (BValue)newValue, op);
       }

       // The widget object is returned, not the saved value.
       return op.get();
    }
  }



  /**
   * Returns the first BWbFieldEditorBinding among the widget's bindings; later ones are ignored,
   * and null means the widget has none.
   */
  private BWbFieldEditorBinding getBinding(BWidget widget)
  {
    BBinding[] bind = widget.getBindings();
    for (int i = 0; i < bind.length; i++)
    {
      if (bind[i] instanceof BWbFieldEditorBinding)
        return (BWbFieldEditorBinding)bind[i];
    }
    return null;
  }

  public static final Type TYPE = Sys.loadType(BHxGenericFE.class);
}
