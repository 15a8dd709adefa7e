/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.collection;

import javax.baja.sys.Context;

public class Column
{
  public Column(String name) { this.name = name; }
  public String getName() { return name; }
  public String getDisplayName(Context cx) { return name; }
  private final String name;
}
