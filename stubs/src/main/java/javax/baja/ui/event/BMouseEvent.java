/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.event;

/** A mouse event at x, y in the widget; button 1 is the left button. */
public class BMouseEvent extends BInputEvent
{
  /**
   * Drops x and y, unlike the real event.
   */
  public BMouseEvent(int id, double x, double y, int button) { super(id); this.button = button; }
  public boolean isButton1Down() { return button == 1; }
  private final int button;
}
