/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

/** A named member of a complex: property, action or topic. Frozen slots are static fields of a type. */
public abstract class Slot
{
  Slot(String name, int flags, BFacets facets, boolean frozen)
  {
    this.name = name; this.flags = flags; this.facets = facets == null ? BFacets.NULL : facets; this.frozen = frozen;
  }
  public String getName() { return name; }
  public int getDefaultFlags() { return flags; }
  /**
   * Gives the bare slot name; the framework looks up a display name.
   */
  public String getDefaultDisplayName(Context cx) { return name; }
  public BFacets getFacets() { return facets; }
  public boolean isFrozen() { return frozen; }
  public boolean isProperty() { return false; }
  public boolean isAction() { return false; }
  public boolean isTopic() { return false; }
  public Property asProperty() { return (Property)this; }
  public Action asAction() { return (Action)this; }
  public Topic asTopic() { return (Topic)this; }
  public String toString() { return name; }

  String name;
  final int flags;
  final BFacets facets;
  final boolean frozen;
}
