/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package com.tridium.ui;

import javax.baja.ui.BWidget;

/** What a widget shell asks of the screen it is on. */
public interface ShellManager
{
  void relayout(BWidget widget, boolean sync);
  void repaint(BWidget widget, int x, int y, int w, int h);
}
