/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.pane;

import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

/** A border around a content widget, with an optional label. */
public class BBorderPane extends BWidget
{
  public BLabel getLabel() { return (BLabel)get("label"); }
}
