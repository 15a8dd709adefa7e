/* Stand-in for the host framework (not the real host): a sample component type of the example
 * host, with actions to invoke from px pages. */
package host;

import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;

/** A count to increment, or reset (asking to confirm), and a time stamp to set (a parameter). */
public class BSamplePoint extends BComponent
{
  public static final Property count = newProperty(0, BInteger.make(0));
  public static final Property stamp = newProperty(0, BAbsTime.NULL);
  public static final Action increment = newAction(0, null, null);
  public static final Action setStamp = newAction(0, BAbsTime.NULL, null);
  public static final Action reset = newAction(Flags.CONFIRM_REQUIRED, null, null);

  public int getCount() { return ((BInteger)get(count)).getInt(); }
  public void doIncrement() { set(count, BInteger.make(getCount() + 1)); }
  public void doSetStamp(BAbsTime t) { set(stamp, t); }
  public void doReset() { set(count, BInteger.make(0)); }
}
