/* Stand-in for the host framework (not the real host): the example host's sample of another
 * module's manager, the part a caller of BHxAbstractManager writes. */
package host;

import com.tridium.hx.fieldeditors.BHxAbsTimeFE;

import javax.baja.hx.BHxFieldEditor;
import javax.baja.hx.HxOp;
import javax.baja.hx.mgr.BHxAbstractManager;
import javax.baja.hx.mgr.HxMgrColumn;
import javax.baja.hx.mgr.HxMgrCommand;
import javax.baja.hx.mgr.HxMgrModel;
import javax.baja.hx.mgr.MgrOp;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Manages a folder's components: new folders or components, and edits their "started" time. */
public class BSampleManager extends BHxAbstractManager
{
  public static final BSampleManager INSTANCE = new BSampleManager();

  protected HxMgrModel makeModel(HxOp op)
  {
    return new HxMgrModel()
    {
      public Type[] getNewTypes() { return new Type[] { Sys.getType("baja:Folder"), BComponent.TYPE }; }
      protected HxMgrColumn[] makeColumns() { return new HxMgrColumn[] { new HxMgrColumn.Name(), new HxMgrColumn.Type(), new Started() }; }
      protected HxMgrCommand[] makeCommands() { return new HxMgrCommand[] { new HxMgrCommand("new", "New"), new HxMgrCommand("edit", "Edit") }; }
    };
  }

  static class Started extends HxMgrColumn
  {
    public String getDisplayName() { return "Started"; }
    public Object get(BComponent row) { return row.get("started"); }
    public boolean isEditable() { return true; }
    public BHxFieldEditor getEditor(BComponent[] rows)
    {
      for (BComponent row : rows) if (row.get("started") == null) return null;
      return BHxAbsTimeFE.INSTANCE;
    }
    public void save(BComponent[] rows, BValue value, MgrOp op)
    {
      for (BComponent row : rows) row.set("started", value);
    }
  }
}
