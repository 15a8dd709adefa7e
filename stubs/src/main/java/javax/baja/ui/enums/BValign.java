/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;

public final class BValign extends BFrozenEnum
{
  public static final BValign top = new BValign(0, "top");
  public static final BValign center = new BValign(1, "center");
  public static final BValign bottom = new BValign(2, "bottom");
  public static final BValign fill = new BValign(3, "fill");
  public static final BValign DEFAULT = center;
  private BValign(int ordinal, String tag) { super(ordinal, tag); }
}
