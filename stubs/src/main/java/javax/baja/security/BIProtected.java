/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.security;

import javax.baja.sys.Context;

/** What the permissions of a user are checked on; this stand-in lets every user read. */
public interface BIProtected
{
  boolean canRead(Context cx);
}
