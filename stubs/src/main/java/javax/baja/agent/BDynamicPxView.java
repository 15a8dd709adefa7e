/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.agent;

import javax.baja.naming.OrdTarget;
import javax.baja.sys.BObject;

/** A px view whose px XML is generated for its target. */
public abstract class BDynamicPxView extends BAbstractPxView
{
  public abstract String getUniqueId(OrdTarget target);
  public abstract String generateXml(BObject target, OrdTarget ordTarget) throws Exception;
}
