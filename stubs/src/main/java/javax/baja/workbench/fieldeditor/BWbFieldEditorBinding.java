/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.workbench.fieldeditor;

import javax.baja.ui.BBinding;

public class BWbFieldEditorBinding extends BBinding {}
