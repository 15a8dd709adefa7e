package javax.baja.hx.px;

import java.util.logging.Logger;

import javax.baja.agent.AgentFilter;
import javax.baja.gx.IRectGeom;
import javax.baja.gx.RectGeom;
import javax.baja.hx.BHxView;
import javax.baja.hx.Command;
import javax.baja.hx.HxOp;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BInputEvent;

/**
 * BHxPxWidget is the agent that renders one kind of widget of a px page: write writes its
 * elements, update the script that styles and positions them, and handle takes the
 * browser's input events on it.
 */
public class BHxPxWidget
  extends BHxView
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHxPxWidget.class);

  protected static Logger log = BHxPxView.log;

  /**
   * The px widget agent registered on the widget's type.
   * @throws javax.baja.agent.NoSuchAgentException when there is none.
   */
  public static BHxPxWidget makeFor(BWidget widget, HxOp op)
  {
    // Only agents of this type pass the filter, so the cast to BHxPxWidget holds; with no such
    // agent, getDefault throws NoSuchAgentException.
    return (BHxPxWidget)widget.getAgents(op).filter(AgentFilter.is(TYPE)).getDefault().getInstance();
  }

  /**
   * Writes nothing by default.
   */
  public void write(HxOp op) throws Exception {}

  /**
   * Write the script that styles the widget's elements for its width and height.
   */
  public void update(int width, int height, boolean forceUpdate, HxOp op) throws Exception {}

  public BWidget[] getChildWidgets(BWidget widget, Context cx) { return widget.getChildWidgets(); }

  /**
   * True when the widget was modified since the last update.
   */
  public boolean needsUpdate(BAbsTime lastUpdate, BAbsTime lastModified) { return !lastModified.isBefore(lastUpdate); }

  /**
   * The widget's box in its parent.
   */
  public IRectGeom getGeom(BWidget widget, HxOp op)
  {
    // Box in the parent's coordinates, taken as the widget's own x, y, width and height.
    return new RectGeom(widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight());
  }

  /**
   * A warning about the widget's settings, or null.
   */
  public String validateWidget(BWidget widget, Context cx) { return null; }

  public void handle(BInputEvent event, HxOp op) throws Exception {}

  /**
   * The op's target must be a BWidget; a disabled widget counts as mouse-disabled.
   */
  protected boolean isMouseEnabled(HxOp op) { return ((BWidget)op.get()).getEnabled(); }

  public MouseEventCommand getMouseEventHandler() { return mouseEventCommand; }

  /**
   * Only commands this agent owns and that carry an id count, since the invoke code names the
   * command by its id.
   */
  public boolean isEventRegistered(Command command) { return command.getOwner() == this && command.getId() != null; }

  /**
   * One command per agent instance, owned by it.
   */
  public MouseEventCommand mouseEventCommand = new MouseEventCommand(this);
}
