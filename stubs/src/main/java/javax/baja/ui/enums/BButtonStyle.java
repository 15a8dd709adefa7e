/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;

public final class BButtonStyle extends BFrozenEnum
{
  public static final BButtonStyle borderless = new BButtonStyle(0, "borderless");
  public static final BButtonStyle normal = new BButtonStyle(1, "normal");
  public static final BButtonStyle toolbar = new BButtonStyle(2, "toolbar");
  public static final BButtonStyle hyperlink = new BButtonStyle(3, "hyperlink");
  public static final BButtonStyle DEFAULT = normal;
  private BButtonStyle(int ordinal, String tag) { super(ordinal, tag); }
}
