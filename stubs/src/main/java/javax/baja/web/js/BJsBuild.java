/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.web.js;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Type;

/** A module's built JavaScript: its files, loaded after the builds it depends on. */
public abstract class BJsBuild extends BObject
{
  protected BJsBuild(String moduleName, BOrd[] files, Type[] dependencies) {}
}
