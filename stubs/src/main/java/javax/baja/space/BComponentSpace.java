/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.space;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;

/** A named tree of components with its own root. */
public class BComponentSpace
{
  public BComponentSpace(String name, Object loader, BOrd ord) { this.name = name; }
  public void setRootComponent(BComponent root) { this.root = root; }
  public BComponent getRootComponent() { return root; }
  public String getName() { return name; }
  private final String name;
  private BComponent root;
}
