/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.sys.BDouble;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BOrientation;

/** A value between min and max set by dragging a thumb along a track. */
public class BSlider extends BWidget
{
  public static final Property value = newProperty(0, BDouble.make(0));
  public static final Property min = newProperty(0, BDouble.make(0));
  public static final Property max = newProperty(0, BDouble.make(100));
  public static final Property orientation = newProperty(0, BOrientation.horizontal);
  public static final Property thumbBrush = newProperty(0, BBrush.NULL);
  public static final Property trackBrush = newProperty(0, BBrush.NULL);
  public static final Topic actionPerformed = newTopic(0, null);

  public double getValue() { return ((BDouble)get(value)).getDouble(); }
  public double getMin() { return ((BDouble)get(min)).getDouble(); }
  public double getMax() { return ((BDouble)get(max)).getDouble(); }
  public BOrientation getOrientation() { return (BOrientation)get(orientation); }
  public BBrush getThumbBrush() { return (BBrush)get(thumbBrush); }
  public BBrush getTrackBrush() { return (BBrush)get(trackBrush); }

  public static final Type TYPE = Sys.loadType(BSlider.class);
}
