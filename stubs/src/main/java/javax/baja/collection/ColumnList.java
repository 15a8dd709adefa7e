/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.collection;

import java.util.List;

public class ColumnList
{
  public ColumnList(List<Column> columns) { this.columns = columns; }
  public int size() { return columns.size(); }
  public Column get(int i) { return columns.get(i); }
  private final List<Column> columns;
}
