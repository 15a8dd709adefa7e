/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.workbench.view;

/** The workbench view of a component's properties. */
public class BWbPropertySheet extends BWbView {}
