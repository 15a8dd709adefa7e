/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.user;

import javax.baja.sys.BComponent;

/** A station user; this stand-in grants every user every permission. */
public class BUser extends BComponent
{
  public BUser(String username) { this.username = username; }
  public String getUsername() { return username; }
  private final String username;
}
