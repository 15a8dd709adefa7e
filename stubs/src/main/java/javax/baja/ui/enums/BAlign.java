/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;

public final class BAlign extends BFrozenEnum
{
  public static final BAlign left = new BAlign(0, "left");
  public static final BAlign center = new BAlign(1, "center");
  public static final BAlign right = new BAlign(2, "right");
  public static final BAlign top = new BAlign(3, "top");
  public static final BAlign bottom = new BAlign(4, "bottom");
  public static final BAlign DEFAULT = left;
  private BAlign(int ordinal, String tag) { super(ordinal, tag); }
}
