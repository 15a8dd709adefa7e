package javax.baja.hx.mgr;

import javax.baja.hx.BHxView;
import javax.baja.hx.Command;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.io.HtmlWriter;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BComponent;
import javax.baja.gx.BImage;
import javax.baja.sys.BObject;
import javax.baja.util.Lexicon;

/**
 * BHxAbstractManager is the view of a container's components that an HxMgrModel describes:
 * a table with a row per component, and the model's commands. A command is invoked with
 * the field "args" of its MgrOp: the command name, then the selected rows' values; the
 * form the command writes is saved by posting the page's form.
 */
public abstract class BHxAbstractManager
  extends BHxView
{
  protected BHxAbstractManager()
  {
    // Registering invoke is what lets super.process dispatch its posts.
    registerEvent(invoke);
  }

  /**
   * The model of this manager's table.
   */
  protected abstract HxMgrModel makeModel(HxOp op);

  /**
   * Every call builds a new model and reads the rows again. A posted row value indexes the rows of
   * that call.
   */
  MgrOp makeMgrOp(HxOp op)
  {
    HxMgrModel model = makeModel(op);
    MgrOp mgrOp = new MgrOp(model, op);
    model.init(mgrOp);
    return mgrOp;
  }

  public void write(HxOp op) throws Exception
  {
    MgrOp mgrOp = makeMgrOp(op);
    HxMgrModel model = mgrOp.getModel();
    BComponent[] rows = model.getRows();
    HxMgrColumn[] cols = model.getColumns();
    HtmlWriter out = op.getHtmlWriter();

    out.w("<div class='tableViewHeader'><span style='float:right'>").w(rows.length).w(" ")
       .safe(model.getRowType()).w("</span>").safe(model.getTableTitle()).w("</div>");
    out.w("<div id='").w(mgrOp.scope("command")).w("'>");
    out.w("<table width='100%' cellspacing='0' class='table'><tr><th>&nbsp;</th>");
    for (int i=0; i<cols.length; i++)
      out.w("<th>").safe(cols[i].getDisplayName()).w("</th>");
    out.w("</tr>");
    for (int r=0; r<rows.length; r++)
    {
      out.w("<tr><td><input type='checkbox' ").attr("name", mgrOp.scope("row")).w(" ")
         .attr("value", model.toRowValue(rows[r], r)).w("/></td>");
      for (int i=0; i<cols.length; i++)
      {
        out.w("<td>");
        // The first column also carries the row's icon.
        if (i == 0) HxUtil.makeImage(BImage.make(rows[r].getIcon()), "style='vertical-align:middle;'", op);
        out.safe(cols[i].toDisplayString(rows[r], cols[i].get(rows[r]), mgrOp)).w("</td>");
      }
      out.w("</tr>");
    }
    out.w("</table>");

    HxMgrCommand[] cmds = model.getCommands();
    out.w("<div style='text-align:center; padding-top:10px;'>");
    for (int i=0; i<cmds.length; i++)
      out.w("<input type='button' class='button' ").attr("value", cmds[i].getDisplayName())
         .w(" onclick='mgr.setArgs(\"").w(mgrOp.scope("args")).w("\",\"").w(cmds[i].getName())
         .w("\",\"").w(mgrOp.scope("row")).w("\");").w(invoke.getInvokeCode(op)).w("'/>");
    out.w("</div></div>");
  }

  /**
   * The manager's invoke event, else the events of the edit command's field editors.
   */
  public boolean process(HxOp op) throws Exception
  {
    // The manager's own events come first; the edit editors only get events nobody else took.
    if (super.process(op)) return true;
    return HxMgrEdit.process(makeMgrOp(op));
  }

  /**
   * Saves the form of the command named by the posted "command" field.
   */
  public BObject save(HxOp op) throws Exception
  {
    MgrOp mgrOp = makeMgrOp(op);
    String command = mgrOp.getFormValue("command");
    // A missing or unknown command saves nothing and still returns the target.
    if ("new".equals(command)) HxMgrNew.save(mgrOp);
    else if ("edit".equals(command)) HxMgrEdit.save(mgrOp);
    return op.get();
  }

  private final Command invoke = new Command(this)
  {
    public void handle(HxOp op) throws Exception
    {
      MgrOp mgrOp = makeMgrOp(op);
      // args is comma-separated: "edit,0,2" runs edit on rows 0 and 2.
      mgrOp.setCmdArgs(TextUtil.split(mgrOp.getFormValue("args"), ','));
      String command = mgrOp.getCmdArgs()[0];
      // Commands other than new and edit do nothing.
      if (command.equals("new")) HxMgrNew.invoke(mgrOp);
      else if (command.equals("edit")) HxMgrEdit.invoke(mgrOp);
    }
  };

  /**
   * Read once, when the class loads.
   */
  static String lexDatabaseObjects = Lexicon.make("hx").getText("mgr.databaseObjects");
}
