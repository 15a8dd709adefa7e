/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.event;

/** A mouse event at x, y in the widget; button 1 is the left button. */
public class BMouseEvent extends BInputEvent
{
  public static final int MOUSE_PRESSED = 501;
  public BMouseEvent(int id, double x, double y, int button) { super(id); this.x = x; this.y = y; this.button = button; }
  public double getX() { return x; }
  public double getY() { return y; }
  public boolean isButton1Down() { return button == 1; }
  private final double x, y;
  private final int button;
}
