/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.collection;

import javax.baja.sys.BIObject;

public interface TableCursor<T extends BIObject>
{
  boolean next();
  BIObject cell(Column column);
}
