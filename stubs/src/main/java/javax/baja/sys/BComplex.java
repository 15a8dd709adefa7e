/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds named slots: the frozen ones its type declares as static Slot fields, then the dynamic
 * ones added to this instance. Property values, flags and facets live here.
 */
public abstract class BComplex extends BValue implements BIPropertyContainer
{
  protected BComplex()
  {
    for (Slot s : getType().getFrozenSlots())
    {
      slots.add(s);
      if (s.isProperty()) setValue(s.asProperty(), s.asProperty().getDefaultValue().newCopy());
    }
  }

  protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(null, flags, def, facets, true); }
  protected static Property newProperty(int flags, BValue def) { return newProperty(flags, def, null); }
  protected static Action newAction(int flags, BValue paramDefault, Type returnType) { return new Action(null, flags, paramDefault, returnType, null, true); }
  protected static Topic newTopic(int flags, Type eventType) { return new Topic(null, flags, eventType, null, true); }

  public Slot[] getSlotsArray() { return slots.toArray(new Slot[0]); }
  public Slot getSlot(String name)
  {
    for (Slot s : slots) if (s.getName().equals(name)) return s;
    return null;
  }
  public Property getProperty(String name) { Slot s = getSlot(name); return s != null && s.isProperty() ? s.asProperty() : null; }
  public Property[] getPropertiesArray() { return propertyList().toArray(new Property[0]); }
  public SlotCursor<Property> getProperties() { return new SlotCursor<>(this, propertyList()); }
  private List<Property> propertyList()
  {
    List<Property> list = new ArrayList<>();
    for (Slot s : slots) if (s.isProperty()) list.add(s.asProperty());
    return list;
  }

  public BValue get(Property p) { return values.get(p); }
  public BValue get(String name) { Property p = getProperty(name); return p == null ? null : get(p); }
  public void set(Property p, BValue v) { set(p, v, null); }
  public void set(String name, BValue v) { set(getProperty(name), v, null); }
  public void set(Property p, BValue v, Context cx)
  {
    if (!slots.contains(p)) throw new IllegalArgumentException("not a slot of " + getType() + ": " + p);
    if (v.isSimple() && v.equals(values.get(p))) return;
    setValue(p, v);
    changed(p, cx);
  }

  public Property add(String name, BValue v) { return add(name, v, 0, null, null); }
  public Property add(String name, BValue v, Context cx) { return add(name, v, 0, null, cx); }
  public Property add(String name, BValue v, int flags, BFacets facets, Context cx)
  {
    if (name == null)
      for (int i = 1; name == null || getSlot(name) != null; i++) name = v.getType().getTypeName() + i;
    if (getSlot(name) != null) throw new IllegalArgumentException("duplicate name: " + name);
    Property p = new Property(name, flags, v, facets, false);
    slots.add(p);
    setValue(p, v);
    added(p, cx);
    return p;
  }

  /**
   * This stub neither checks that the property is dynamic nor calls a removed callback, while the
   * host framework refuses to remove frozen slots and calls the component's removed callback.
   */
  public void remove(Property p)
  {
    BValue v = values.remove(p);
    slots.remove(p);
    if (v instanceof BComplex) ((BComplex)v).parent = null;
  }

  /**
   * In this stub, flags come only from the slot's defaults, while the host framework keeps
   * per-instance flags that setFlags can change.
   */
  public int getFlags(Slot s) { return s.getDefaultFlags(); }
  /**
   * Facets likewise come only from the slot here, while the host framework lets a dynamic slot's
   * facets be changed on the instance.
   */
  public BFacets getSlotFacets(Slot s) { return s.getFacets(); }
  public String getDisplayName(Slot s, Context cx) { return s.getName(); }
  public String getDisplayName(Context cx)
  {
    return parent != null ? parent.getDisplayName(propInParent, cx) : getType().getTypeName();
  }

  public String toString() { return getType().toString(); }

  public BComplex getParent() { return parent; }
  public Property getPropertyInParent() { return propInParent; }
  public String getName() { return propInParent == null ? null : propInParent.getName(); }

  /** Called after a property is set; components pass it on to their listeners. */
  protected void changed(Property p, Context cx) {}
  protected void added(Property p, Context cx) {}

  private void setValue(Property p, BValue v)
  {
    BValue old = values.put(p, v);
    if (old instanceof BComplex && old != v) ((BComplex)old).parent = null;
    if (v instanceof BComplex) { ((BComplex)v).parent = this; ((BComplex)v).propInParent = p; }
  }

  private final List<Slot> slots = new ArrayList<>();
  private final Map<Slot, BValue> values = new HashMap<>();
  private BComplex parent;
  private Property propInParent;
}
