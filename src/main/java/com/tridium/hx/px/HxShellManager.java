/*
 * Provides a headless ShellManager for BHxWidgetShell: focus, mouse, drag, busy and input calls do
 * nothing, and queries return null or fixed true or false answers. Relayout and repaint instead
 * record a modification time for the widget on its shell, and relayout also passes on its sync
 * flag.
 */
package com.tridium.hx.px;

import com.tridium.ui.ShellManager;
import com.tridium.ui.ShellPeer;

import javax.baja.gx.Point;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.transfer.BTransferWidget;
import javax.baja.ui.transfer.DragRenderer;
import javax.baja.ui.transfer.TransferContext;

public class HxShellManager implements ShellManager
{
  private BWidget shell;

  public HxShellManager(BWidget shell)
  {
    this.shell = shell;
  }

  public void activate()
  {
  }

  public void checkMouseOver()
  {
  }

  public void deactivate()
  {
  }

  public boolean enqueueRelayout(BWidget widget)
  {
    return true;
  }

  public void enterBusy(BWidget w)
  {
  }

  public void exitBusy(BWidget w)
  {
  }

  public boolean forceFreshLayout() {
    return false;
  }

  public boolean allowScalingTransforms() {
    return false;
  }

  public BWidget getCurrentFocus()
  {
    return null;
  }

  public BWidget getShell()
  {
    return shell;
  }

  public ShellPeer getShellPeer()
  {
    return null;
  }

  public boolean hasFocus(BWidget c)
  {
    return false;
  }

  public boolean isDesignTime()
  {
    return false;
  }

  /**
   * Unlike repaint, relayout forwards its sync flag, so a synchronous relayout sets the flag that
   * ifSyncRequired later consumes.
   */
  public void relayout(BWidget widget, boolean sync)
  {
    ((BHxWidgetShell)widget.getShell()).setModified(widget, sync);
  }

  public void repaint()
  {
  }

  public void repaint(BWidget widget, int x, int y, int w, int h)
  {
    ((BHxWidgetShell)widget.getShell()).setModified(widget, false);
  }

  public void requestFocus(BWidget c)
  {
  }

  public void resetHover(BWidget w)
  {
  }

  public void startDragOperation(BTransferWidget source, BMouseEvent event, TransferContext context, DragRenderer dragRenderer)
  {
  }

  public Point translateToScreen(BWidget c, Point pt)
  {
    return null;
  }

  public void updateMouseCursor()
  {
  }

  public void enableInput() {}

  public void disableInput() {}
}
