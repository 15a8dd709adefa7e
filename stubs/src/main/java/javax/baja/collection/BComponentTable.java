/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.collection;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Property;

/**
 * The table an ord "table:" makes of a component: a row per child component, a column for its
 * name and one for each property name the children have; a child without it has an empty cell.
 */
public class BComponentTable extends BObject implements BITable<BIObject>
{
  public BComponentTable(BComponent parent)
  {
    this.rows = parent.getChildComponents();
    List<Column> cols = new ArrayList<>(List.of(new Column("name")));
    List<String> names = new ArrayList<>();
    for (BComponent row : rows)
      for (Property p : row.getPropertiesArray())
        if (!names.contains(p.getName())) { names.add(p.getName()); cols.add(new Column(p.getName())); }
    this.columns = new ColumnList(cols);
  }

  public ColumnList getColumns() { return columns; }

  public TableCursor<BIObject> cursor()
  {
    return new TableCursor<BIObject>()
    {
      public boolean next() { return ++row < rows.length; }
      public BIObject cell(Column c)
      {
        if (c == columns.get(0)) return BString.make(rows[row].getName());
        BObject v = rows[row].get(c.getName());
        return v == null ? BString.DEFAULT : v;
      }
      int row = -1;
    };
  }

  private final BComponent[] rows;
  private final ColumnList columns;
}
