/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.file;

import javax.baja.nav.BINavNode;
import javax.baja.security.BPermissions;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public interface BIFile extends BINavNode
{
  /** Size in bytes, -1 when it has none. */
  long getSize();
  BAbsTime getLastModified();
  BPermissions getPermissions(Context cx);
  BObject asObject();
}
