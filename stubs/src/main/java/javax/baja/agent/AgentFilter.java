/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.agent;

import javax.baja.sys.Type;

public abstract class AgentFilter
{
  public abstract boolean include(Type agentType);

  public static AgentFilter is(Type t)
  {
    return new AgentFilter() { public boolean include(Type a) { return a.is(t); } };
  }
  public static AgentFilter and(AgentFilter a, AgentFilter b)
  {
    return new AgentFilter() { public boolean include(Type x) { return a.include(x) && b.include(x); } };
  }
}
