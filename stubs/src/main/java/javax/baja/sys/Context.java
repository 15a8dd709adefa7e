/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

import javax.baja.user.BUser;

public interface Context
{
  BFacets getFacets();
  default BUser getUser() { return null; }
  default String getLanguage() { return "en"; }
}
