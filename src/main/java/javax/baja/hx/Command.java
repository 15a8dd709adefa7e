package javax.baja.hx;

/**
 * Command is an action the browser fires on a view; the view registers it under an id.
 */
public class Command
{
  public Command(BHxView owner) { this.owner = owner; }

  public BHxView getOwner() { return owner; }

  public String getId() { return id; }

  /**
   * The JavaScript that fires this command on the op's view; it has no single quotes, so it
   * fits in a quoted attribute.
   */
  public String getInvokeCode(HxOp op)
  {
    // The path and id go in unescaped, so they must not contain double quotes.
    return "hx.fireEvent(\"" + op.getPath() + "\",\"" + getId() + "\");";
  }

  public String getDisplayName(HxOp op) { return getId(); }

  public void handle(HxOp op) throws Exception {}

  /**
   * Refreshes the content of the dialog this command handles.
   */
  public void refresh(HxOp op) throws Exception
  {
    if (dialog != null) dialog.updateContent(op);
  }

  /**
   * Set by registerEvent.
   */
  BHxView owner;
  String id;
  /**
   * Set by the Dialog constructor, which lets refresh reach the dialog.
   */
  Dialog dialog;
}
