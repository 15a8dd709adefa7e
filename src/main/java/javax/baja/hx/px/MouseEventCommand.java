package javax.baja.hx.px;

import javax.baja.agent.NoSuchAgentException;
import javax.baja.hx.Command;
import javax.baja.hx.HxOp;
import javax.baja.hx.px.binding.BHxPxBinding;
import javax.baja.naming.OrdTarget;
import javax.baja.nre.util.TextUtil;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BMouseEvent;

/**
 * MouseEventCommand takes a mouse event on a widget: the browser posts it in the widget's
 * form value "mouse" as id,x,y,button, and the widget's agent and the agents of its
 * bindings handle it.
 */
public class MouseEventCommand
  extends Command
{
  public MouseEventCommand(BHxPxWidget owner) { super(owner); }

  public String getInvokeCode(int eventId, HxOp op)
  {
    // The browser posts back the op's path and this command's id so the event reaches this
    // handler; eventId is passed through as the mouse event id.
    return "hx.fireMouseEvent(event,\"" + op.getPath() + "\",\"" + getId() + "\"," + eventId + ");";
  }

  public void handle(HxOp op) throws Exception
  {
    // Needs at least four comma-separated fields; fewer throw ArrayIndexOutOfBoundsException, and
    // non-numbers throw NumberFormatException.
    String[] m = TextUtil.split(op.getFormValue("mouse"), ',');
    BMouseEvent event = new BMouseEvent(Integer.parseInt(m[0]), Double.parseDouble(m[1]), Double.parseDouble(m[2]), Integer.parseInt(m[3]));
    // A disabled widget still gets the event, but with the op set readonly first, before the
    // widget and its bindings see it.
    if (!((BHxPxWidget)getOwner()).isMouseEnabled(op)) op.setReadonly(true);
    ((BHxPxWidget)getOwner()).handle(event, op);
    BBinding[] bindings = ((BWidget)op.get()).getBindings();
    for (int i = 0; i < bindings.length; i++)
    {
      // Each binding gets its own op whose target is the binding.
      HxOp bindingOp = op.make(new OrdTarget(op, bindings[i]));
      try
      {
        // The catch is per binding, so one binding without an agent does not stop the others.
        BHxPxBinding.makeFor(bindings[i], bindingOp).handle(event, bindingOp);
      }
      catch (NoSuchAgentException e)
      {
        // a binding without an agent takes no events
      }
    }
  }
}
