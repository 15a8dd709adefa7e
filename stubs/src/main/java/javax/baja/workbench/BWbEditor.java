/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.workbench;

import javax.baja.sys.BObject;
import javax.baja.ui.BWidget;

/** A widget that edits a value. */
public abstract class BWbEditor extends BWidget
{
  public abstract BObject getCurrentValue();
}
