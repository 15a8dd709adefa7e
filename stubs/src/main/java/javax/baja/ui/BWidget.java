/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.gx.Graphics;
import javax.baja.gx.Point;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A widget of a px page: its bounds (set by layout, or decoded from the px "layout" x,y,w,h),
 * child widgets and bindings are its child components. A property change asks the shell
 * manager to repaint it.
 */
public class BWidget extends BComponent
{
  public static final Property visible = newProperty(0, BBoolean.TRUE);
  public static final Property enabled = newProperty(0, BBoolean.TRUE);

  public boolean getVisible() { return ((BBoolean)get(visible)).getBoolean(); }
  public boolean isVisible() { return getVisible(); }
  public boolean getEnabled() { return ((BBoolean)get(enabled)).getBoolean(); }

  public double getX() { return x; }
  public double getY() { return y; }
  public double getWidth() { return w; }
  public double getHeight() { return h; }
  public void setBounds(double x, double y, double w, double h) { this.x = x; this.y = y; this.w = w; this.h = h; }

  public BWidget getParentWidget() { return getParent() instanceof BWidget ? (BWidget)getParent() : null; }
  public BWidgetShell getShell()
  {
    for (BWidget p = this; p != null; p = p.getParentWidget())
      if (p instanceof BWidgetShell) return (BWidgetShell)p;
    return null;
  }

  public BWidget[] getChildWidgets()
  {
    List<BWidget> kids = new ArrayList<>();
    for (BComponent c : getChildComponents()) if (c instanceof BWidget) kids.add((BWidget)c);
    return kids.toArray(new BWidget[0]);
  }
  public BBinding[] getBindings()
  {
    List<BBinding> list = new ArrayList<>();
    for (BComponent c : getChildComponents()) if (c instanceof BBinding) list.add((BBinding)c);
    return list.toArray(new BBinding[0]);
  }

  /** The point of a child's coordinates in this widget's. */
  public Point translateFromChild(BWidget child, Point p) { return new Point(child.getX() + p.x, child.getY() + p.y); }

  /** Lays the widget out; widgets keep their bounds here. */
  public void layout() {}

  /** Computes the size the widget wants; widgets keep their bounds here. */
  public void computePreferredSize() {}
  /** Lays out the children; their decoded bounds stay as they are. */
  public void doLayout(BWidget[] children) {}

  /** Paints the widget; plain widgets paint nothing. */
  public void paint(Graphics g) {}

  public boolean isNull() { return false; }

  protected void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    BWidgetShell shell = getShell();
    if (shell != null && shell.getManager() != null) shell.getManager().repaint(this, 0, 0, (int)w, (int)h);
  }

  public static final Type TYPE = Sys.loadType(BWidget.class);
  private double x, y, w, h;
}
