/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

import javax.baja.agent.AgentList;

public abstract class BObject implements BIObject
{
  public Type getType() { return Sys.loadType(getClass()); }
  public BIcon getIcon() { return BIcon.std("object.png"); }
  public boolean isSimple() { return false; }
  public boolean isComponent() { return false; }
  public BComponent asComponent() { return (BComponent)this; }
  public AgentList getAgents() { return getAgents(null); }
  public AgentList getAgents(Context cx) { return Sys.getAgents(getType()); }
  public String getTypeDisplayName(Context cx) { return getType().getDisplayName(cx); }
  /** Framework request by code; none is answered here. */
  public Object fw(int what, Object a, Object b, Object c, Object d) { return null; }
  public String toString(Context cx) { return toString(); }
}
