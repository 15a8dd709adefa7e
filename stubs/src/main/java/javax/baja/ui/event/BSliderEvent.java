/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.event;

import javax.baja.ui.BSlider;

public class BSliderEvent extends BInputEvent
{
  public BSliderEvent(int id, BSlider slider, double position) { super(id); }
}
