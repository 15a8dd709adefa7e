/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.web.js;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Type;

/** A module's built JavaScript: its files, loaded after the builds it depends on. */
public abstract class BJsBuild extends BObject
{
  protected BJsBuild(String moduleName, BOrd[] files, Type[] dependencies)
  {
    this.moduleName = moduleName; this.files = files; this.dependencies = dependencies;
  }
  public String getModuleName() { return moduleName; }
  public BOrd[] getFiles() { return files.clone(); }
  public Type[] getDependencies() { return dependencies.clone(); }
  private final String moduleName;
  private final BOrd[] files;
  private final Type[] dependencies;
}
