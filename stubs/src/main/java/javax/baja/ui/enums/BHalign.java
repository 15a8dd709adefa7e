/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;

public final class BHalign extends BFrozenEnum
{
  public static final BHalign left = new BHalign(0, "left");
  public static final BHalign center = new BHalign(1, "center");
  public static final BHalign right = new BHalign(2, "right");
  public static final BHalign fill = new BHalign(3, "fill");
  public static final BHalign DEFAULT = center;
  private BHalign(int ordinal, String tag) { super(ordinal, tag); }
}
