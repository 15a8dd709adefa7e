/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.event;

public abstract class BInputEvent
{
  protected BInputEvent(int id) { this.id = id; }
  public int getId() { return id; }
  private final int id;
}
