/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

public class Action extends Slot
{
  Action(String name, int flags, BValue paramDefault, Type returnType, BFacets facets, boolean frozen)
  {
    super(name, flags, facets, frozen);
    this.paramDefault = paramDefault; this.returnType = returnType;
  }
  public boolean isAction() { return true; }
  public Type getParameterType() { return paramDefault == null ? null : paramDefault.getType(); }
  public BValue getParameterDefault() { return paramDefault; }
  public Type getReturnType() { return returnType; }
  final BValue paramDefault;
  final Type returnType;
}
