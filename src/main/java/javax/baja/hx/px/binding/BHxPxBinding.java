package javax.baja.hx.px.binding;

import javax.baja.agent.AgentFilter;
import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.event.BInputEvent;

/**
 * BHxPxBinding is the agent of one kind of widget binding in a px page; its op's base's base
 * is the op of the bound widget.
 */
public class BHxPxBinding
  extends BHxView
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHxPxBinding.class);

  /**
   * The px binding agent registered on the binding's type.
   * @throws javax.baja.agent.NoSuchAgentException when there is none.
   */
  public static BHxPxBinding makeFor(BBinding binding, HxOp op)
  {
    // Only agents of this type pass the filter, so the cast holds; with none, getDefault throws
    // NoSuchAgentException.
    return (BHxPxBinding)binding.getAgents(op).filter(AgentFilter.is(TYPE)).getDefault().getInstance();
  }

  /**
   * Writes nothing by default.
   */
  public void update(int width, int height, boolean forceUpdate, HxOp op) throws Exception {}

  /**
   * Save into the binding what the widget saved.
   */
  public void save(BObject saved, HxOp op) throws Exception { ((BBinding)op.get()).save(saved, op); }

  /**
   * Called for mouse events after the widget's own agent; ignores them by default.
   */
  public void handle(BInputEvent event, HxOp op) throws Exception {}
}
