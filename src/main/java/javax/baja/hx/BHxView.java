package javax.baja.hx;

import java.util.HashMap;
import java.util.Map;

import javax.baja.agent.BIAgent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * BHxView is the agent that renders a target as HTML: write the page, update it on poll,
 * process the browser's events and save its edits.
 */
public abstract class BHxView
  extends BObject
  implements BIAgent
{
  public static final Type TYPE = Sys.loadType(BHxView.class);

  protected BHxView() {}

  public void write(HxOp op) throws Exception {}

  /**
   * Refreshes the dialogs of the registered commands.
   */
  public void update(HxOp op) throws Exception
  {
    // Runs on every poll, so every registered command's open dialog is refreshed.
    for (Command command : events.values()) command.refresh(op);
  }

  /**
   * Handles the event the browser fired with hx.fireEvent(path, id) when its path is
   * this op's: the command registered under the id handles it.
   */
  public boolean process(HxOp op) throws Exception
  {
    String event = op.getRequest().getParameter(EVENT);
    if (event == null) return false;
    // The event is split at the last slash, so an id must not contain '/'. Example:
    // "hx.s3.param/e0" gives path "hx.s3.param" and id "e0".
    int slash = event.lastIndexOf('/');
    // Only an exact path match is handled, so a parent view never takes its child's events.
    if (slash < 0 || !event.substring(0, slash).equals(op.getPath())) return false;
    Command command = events.get(event.substring(slash + 1));
    if (command == null) return false;
    command.handle(op);
    return true;
  }

  public BObject save(HxOp op) throws Exception { return op.get(); }

  /**
   * Ids are "e0", "e1" and so on, in registration order. An explicit id equal to a later auto id
   * is overwritten in the map.
   */
  public void registerEvent(Command command) { registerEvent(command, "e" + events.size()); }

  public void registerEvent(Command command, String id)
  {
    // An owner that is already set is kept.
    if (command.owner == null) command.owner = this;
    command.id = id;
    events.put(id, command);
  }

  public Lexicon getLexicon() { return Lexicon.make(getType().getModuleName()); }

  /**
   * The posted field that names the event fired: "path/id".
   */
  public static final String EVENT = "hx.event";

  private final Map<String, Command> events = new HashMap<>();
}
