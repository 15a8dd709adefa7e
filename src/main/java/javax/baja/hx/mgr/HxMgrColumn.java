package javax.baja.hx.mgr;

import javax.baja.hx.BHxFieldEditor;
import javax.baja.hx.HxOp;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.ui.util.UiLexicon;

/**
 * HxMgrColumn is one column of a manager's table: its cell value for a row, the cell text
 * and, for an editable column, the field editor that edits it and the save of the edited
 * value into the selected rows.
 */
public abstract class HxMgrColumn
{
  /**
   * Called once by each HxMgrModel.init, before isEditable is asked.
   */
  public void init(HxMgrModel model) {}

  public abstract String getDisplayName();

  public abstract Object get(BComponent row);

  public String toDisplayString(BComponent row, Object value, HxOp op)
  {
    // A null value shows as empty text.
    if (value == null) return "";
    // BObjects are formatted with the op as context, other values with their plain toString.
    return value instanceof BObject ? ((BObject)value).toString(op) : value.toString();
  }

  public boolean isEditable() { return false; }

  /**
   * The editor of the rows' values, null when they can't be edited.
   */
  public BHxFieldEditor getEditor(BComponent[] rows) { return null; }

  public BFacets getFacets(BComponent parent, BComponent row) { return BFacets.NULL; }

  /**
   * Saves the edited value into the rows.
   */
  public void save(BComponent[] rows, BValue value, MgrOp op) throws Exception {}

////////////////////////////////////////////////////////////////
// Columns
////////////////////////////////////////////////////////////////

  public static class Name
    extends HxMgrColumn
  {
    public String getDisplayName() { return UiLexicon.bajaui().getText("name"); }

    /**
     * The value is wrapped in a BString because the edit code casts column values to BValue.
     */
    public Object get(BComponent row) { return BString.make(row.getName()); }
  }

  public static class Type
    extends HxMgrColumn
  {
    public String getDisplayName() { return UiLexicon.bajaui().getText("type"); }

    public Object get(BComponent row) { return BString.make(row.getType().toString()); }
  }
}
