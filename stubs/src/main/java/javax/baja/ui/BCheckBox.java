/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui;

public class BCheckBox extends BToggleButton {}
