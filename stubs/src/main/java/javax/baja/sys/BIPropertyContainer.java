/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

public interface BIPropertyContainer
{
  Type getType();
  Slot[] getSlotsArray();
  SlotCursor<Property> getProperties();
  BValue get(Property p);
  BValue get(String name);
  void set(Property p, BValue v, Context cx);
  int getFlags(Slot s);
  BFacets getSlotFacets(Slot s);
  String getDisplayName(Slot s, Context cx);
  String getDisplayName(Context cx);
}
