/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.agent;

import javax.baja.sys.BComponent;

/** A px page that is a view of the component holding it. */
public abstract class BAbstractPxView extends BComponent implements BIAgent {}
