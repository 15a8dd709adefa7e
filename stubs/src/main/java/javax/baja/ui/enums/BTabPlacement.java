/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;

public final class BTabPlacement extends BFrozenEnum
{
  public static final BTabPlacement top = new BTabPlacement(0, "top");
  public static final BTabPlacement left = new BTabPlacement(1, "left");
  public static final BTabPlacement bottom = new BTabPlacement(2, "bottom");
  public static final BTabPlacement right = new BTabPlacement(3, "right");
  public static final BTabPlacement DEFAULT = top;
  private BTabPlacement(int ordinal, String tag) { super(ordinal, tag); }
}
