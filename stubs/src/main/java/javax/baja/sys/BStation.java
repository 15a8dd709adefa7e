/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

import java.util.HashMap;
import java.util.Map;

/** Root component of the running station; gives each mounted component a handle. */
public class BStation extends BComponent
{
  public BStation() { handle = register(this); }

  String register(BComponent c)
  {
    String h = Integer.toHexString(++lastHandle);
    handles.put(h, c);
    return h;
  }
  public BComponent getComponent(String handle) { return handles.get(handle); }
  public String getDisplayName(Context cx) { return "Station"; }

  private final Map<String, BComponent> handles = new HashMap<>();
  private int lastHandle;
}
