/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui;

import com.tridium.ui.ShellManager;

/** The top of a widget tree; its shell manager hears of repaints and relayouts. */
public class BWidgetShell extends BWidget
{
  public void widgetSupport(ShellManager manager) { this.manager = manager; }
  public ShellManager getManager() { return manager; }
  private ShellManager manager;
}
