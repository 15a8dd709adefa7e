/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

/** A label beside a content widget. */
public class BLabelPane extends BWidget {}
