/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.table;

public interface TableModel
{
  int getColumnCount();
  String getColumnName(int col);
  int getRowCount();
  Object getValueAt(int row, int col);
}
