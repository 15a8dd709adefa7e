package javax.baja.hx;

import java.io.StringWriter;

import javax.baja.io.HtmlWriter;
import javax.baja.sys.BValue;
import javax.baja.util.Lexicon;

/**
 * Dialog is a modal dialog in the browser: its handler command opens it, and the dialog's
 * submit fires the handler again, which then finds isSubmit true and reads the dialog's
 * fields. The client closes it with hx.closeDialog(path, id, null), firing the command id
 * on the op path as the submit when they are given.
 */
public abstract class Dialog
{
  public Dialog(String title, Command handler)
  {
    this.title = title;
    this.handler = handler;
    // Links the handler to this dialog, so the handler's refresh updates this dialog's content on
    // poll.
    if (handler != null) handler.dialog = this;
  }

  public Command getHandler() { return handler; }

  protected String getTitle(HxOp op) { return title; }

  /**
   * Write the body of the dialog.
   */
  protected abstract void writeContent(HxOp op) throws Exception;

  /**
   * The buttons under the content.
   */
  public Command[] getCommands() { return new Command[] { new Submit(this), new Cancel(this) }; }

  /**
   * The value the submitted fields make.
   */
  protected BValue saveContent(HxOp op) throws Exception { return null; }

  /**
   * Refresh the open dialog on the browser's poll.
   */
  public void updateContent(HxOp op) throws Exception {}

  /**
   * True when this request is the dialog's submit.
   */
  public boolean isSubmit(HxOp op) { return "true".equals(op.getRequest().getParameter(SUBMIT)); }

  /**
   * Writes the JavaScript that shows the dialog: title, content and command buttons, then
   * the onload code the content added.
   */
  public void open(HxOp op) throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    StringWriter buf = new StringWriter();
    // Marks the onload code first, so only what the content adds is taken back. That code is
    // written after hx.openDialog instead of waiting for page load.
    int onload = op.onloadMark();
    // Content goes into a buffer by swapping the writer that all ops of the request share. The
    // finally block restores it even when writeContent throws.
    op.setHtmlWriter(new HtmlWriter(buf));
    try
    {
      HtmlWriter content = op.getHtmlWriter();
      content.w("<div class='hx-dialog-content'>");
      writeContent(op);
      content.w("</div><div class='hx-dialog-commands'>");
      // Each button's code is placed inside a single-quoted onclick, so invoke code must not
      // contain single quotes.
      for (Command c : getCommands())
        content.w("<input type='button' class='button' ").attr("value", c.getDisplayName(op))
          .w(" onclick='").w(c.getInvokeCode(op)).w("'/>");
      content.w("</div>");
      content.flush();
    }
    finally
    {
      op.setHtmlWriter(out);
    }
    // Title and content become single-quoted JavaScript string arguments, so both are escaped.
    out.w("hx.openDialog('").w(PropertiesCollection.escape(String.valueOf(getTitle(op)))).w("','")
       .w(PropertiesCollection.escape(buf.toString())).w("');");
    out.w(op.onloadSince(onload));
  }

  /**
   * The posted field that marks a dialog's submit.
   */
  public static final String SUBMIT = "hx.submit";

  private final String title;
  private final Command handler;

////////////////////////////////////////////////////////////////
// Commands
////////////////////////////////////////////////////////////////

  /**
   * Closes the dialog.
   */
  public static class Cancel
    extends Command
  {
    public Cancel() { super(null); }

    /**
     * The dialog argument is ignored.
     */
    public Cancel(Dialog dialog) { super(null); }

    public String getDisplayName(HxOp op) { return Lexicon.make("hx", op).getText("cancel"); }

    /**
     * Null path and id: the dialog closes and no command fires.
     */
    public String getInvokeCode(HxOp op) { return "hx.closeDialog(null,null,null);"; }
  }

  /**
   * Closes the dialog and fires its handler as the submit.
   */
  public static class Submit
    extends Command
  {
    public Submit(Dialog dialog)
    {
      super(null);
      this.dialog = dialog;
    }

    public String getDisplayName(HxOp op) { return Lexicon.make("hx", op).getText("ok"); }

    public String getInvokeCode(HxOp op)
    {
      // The handler must be registered on the view at this op's path under this id; otherwise
      // BHxView.process finds no command.
      return "hx.closeDialog(\"" + op.getPath() + "\",\"" + dialog.getHandler().getId() + "\",null);";
    }
  }
}
