/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

public class Property extends Slot
{
  Property(String name, int flags, BValue def, BFacets facets, boolean frozen)
  {
    super(name, flags, facets, frozen);
    this.def = def;
  }
  public boolean isProperty() { return true; }
  public Type getType() { return def.getType(); }
  public BValue getDefaultValue() { return def; }
  final BValue def;
}
