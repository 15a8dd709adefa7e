/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.ui.BLabel;

public final class Theme
{
  public static String getInstalledThemeName() { return "default"; }
  public static LabelTheme label() { return new LabelTheme(); }

  public static class LabelTheme
  {
    public BBrush getTextDisabled(BLabel label) { return BBrush.makeSolid(BColor.gray); }
  }
}
