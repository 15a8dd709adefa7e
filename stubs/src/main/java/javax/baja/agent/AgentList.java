/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.agent;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Type;

/** The agent types registered on a target type, nearest first. */
public class AgentList
{
  public AgentList(List<Type> agents) { this.agents = agents; }
  public int size() { return agents.size(); }
  public AgentInfo get(int i) { return new AgentInfo(agents.get(i)); }
  public AgentList filter(AgentFilter f)
  {
    List<Type> list = new ArrayList<>();
    for (Type t : agents) if (f.include(t)) list.add(t);
    return new AgentList(list);
  }
  public AgentInfo getDefault()
  {
    if (agents.isEmpty()) throw new NoSuchAgentException("no agent");
    return get(0);
  }
  private final List<Type> agents;
}
