/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

import java.util.List;

public class SlotCursor<T extends Slot>
{
  SlotCursor(BComplex owner, List<T> slots) { this.owner = owner; this.slots = slots; }
  public boolean next() { return ++index < slots.size(); }
  /** Moves to the next property holding a component. */
  public boolean nextComponent()
  {
    while (next()) if (slots.get(index).isProperty() && owner.get((Property)slots.get(index)) instanceof BComponent) return true;
    return false;
  }
  public T slot() { return slots.get(index); }
  public Property property() { return (Property)slots.get(index); }
  public BValue get() { return owner.get(property()); }

  private final BComplex owner;
  private final List<T> slots;
  private int index = -1;
}
