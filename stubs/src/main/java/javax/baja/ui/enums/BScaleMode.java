/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;

public final class BScaleMode extends BFrozenEnum
{
  public static final BScaleMode none = new BScaleMode(0, "none");
  public static final BScaleMode fit = new BScaleMode(1, "fit");
  public static final BScaleMode fitRatio = new BScaleMode(2, "fitRatio");
  public static final BScaleMode zoom = new BScaleMode(3, "zoom");
  public static final BScaleMode DEFAULT = none;
  private BScaleMode(int ordinal, String tag) { super(ordinal, tag); }
}
