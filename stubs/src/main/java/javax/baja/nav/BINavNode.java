/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.nav;

import javax.baja.naming.BOrd;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;

public interface BINavNode
{
  String getNavDisplayName(Context cx);
  String getNavDescription(Context cx);
  BIcon getNavIcon();
  BOrd getNavOrd();
  BINavNode[] getNavChildren();
}
