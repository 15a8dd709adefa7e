/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.pane;

import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

/** A label (child "label") and the widget it names (child "content"), a tab of a tabbed pane. */
public class BLabelPane extends BWidget
{
  public BLabel getLabel() { return (BLabel)get("label"); }
  public BWidget getContent() { return (BWidget)get("content"); }
}
