/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;

public final class BDegradeBehavior extends BFrozenEnum
{
  public static final BDegradeBehavior none = new BDegradeBehavior(0, "none");
  public static final BDegradeBehavior disable = new BDegradeBehavior(1, "disable");
  public static final BDegradeBehavior hide = new BDegradeBehavior(2, "hide");
  public static final BDegradeBehavior DEFAULT = none;
  private BDegradeBehavior(int ordinal, String tag) { super(ordinal, tag); }
}
