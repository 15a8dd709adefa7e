/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

/**
 * Children "top", "bottom", "left", "right" and "center": top and bottom keep their heights across
 * the width, left and right their widths between them, and center fills the rest.
 */
public class BEdgePane extends BWidget
{
  public void doLayout(BWidget[] children)
  {
    double w = getWidth(), h = getHeight();
    double t = size("top", false), b = size("bottom", false), l = size("left", true), r = size("right", true);
    place("top", 0, 0, w, t);
    place("bottom", 0, h - b, w, b);
    place("left", 0, t, l, h - t - b);
    place("right", w - r, t, r, h - t - b);
    place("center", l, t, w - l - r, h - t - b);
  }
  private double size(String region, boolean width)
  {
    BWidget x = (BWidget)get(region);
    return x == null ? 0 : width ? x.getWidth() : x.getHeight();
  }
  private void place(String region, double x, double y, double w, double h)
  {
    BWidget c = (BWidget)get(region);
    if (c != null) c.setBounds(x, y, w, h);
  }
}
