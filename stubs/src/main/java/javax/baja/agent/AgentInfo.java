/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.agent;

import javax.baja.sys.BObject;
import javax.baja.sys.Type;

public class AgentInfo
{
  AgentInfo(Type type) { this.type = type; }
  public BObject getInstance() { return type.getInstance(); }
  private final Type type;
}
