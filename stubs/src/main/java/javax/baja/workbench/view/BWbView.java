/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.workbench.view;

import javax.baja.ui.BWidget;

/** A workbench view of the target its BWbViewBinding names. */
public class BWbView extends BWidget {}
