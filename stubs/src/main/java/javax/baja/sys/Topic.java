/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

public class Topic extends Slot
{
  Topic(String name, int flags, Type eventType, BFacets facets, boolean frozen)
  {
    super(name, flags, facets, frozen);
    this.eventType = eventType;
  }
  public boolean isTopic() { return true; }
  public Type getEventType() { return eventType; }
  final Type eventType;
}
