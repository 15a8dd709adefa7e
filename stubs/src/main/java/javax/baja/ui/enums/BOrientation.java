/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;

public final class BOrientation extends BFrozenEnum
{
  public static final BOrientation horizontal = new BOrientation(0, "horizontal");
  public static final BOrientation vertical = new BOrientation(1, "vertical");
  public static final BOrientation DEFAULT = horizontal;
  private BOrientation(int ordinal, String tag) { super(ordinal, tag); }
}
