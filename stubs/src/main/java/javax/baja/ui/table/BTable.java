/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.table;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.sys.BIObject;
import javax.baja.sys.Property;
import javax.baja.ui.BWidget;

/** A table of the rows of the collection (BITable) its source ord resolves to. */
public class BTable extends BWidget
{
  public static final Property source = newProperty(0, BOrd.NULL);

  @SuppressWarnings("unchecked")
  public TableModel getModel()
  {
    BITable<BIObject> table = (BITable<BIObject>)((BOrd)get(source)).get();
    ColumnList cols = table.getColumns();
    List<Object[]> rows = new ArrayList<>();
    TableCursor<BIObject> c = table.cursor();
    while (c.next())
    {
      Object[] row = new Object[cols.size()];
      for (int i = 0; i < row.length; i++) row[i] = c.cell(cols.get(i));
      rows.add(row);
    }
    return new TableModel()
    {
      public int getColumnCount() { return cols.size(); }
      public String getColumnName(int col) { return cols.get(col).getDisplayName(null); }
      public int getRowCount() { return rows.size(); }
      public Object getValueAt(int row, int col) { return rows.get(row)[col]; }
    };
  }
}
