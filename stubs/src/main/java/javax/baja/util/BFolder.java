/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;

public class BFolder extends BComponent
{
  public BIcon getIcon() { return BIcon.std("folder.png"); }
}
