/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.sys.Property;
import javax.baja.ui.BBorder;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;

/**
 * A border around its content (child "content") with fill, padding and margin, and an optional
 * label (child "label") on top, which the content is laid out below.
 */
public class BBorderPane extends BWidget
{
  public static final Property border = newProperty(0, BBorder.NULL);
  public static final Property padding = newProperty(0, BInsets.DEFAULT);
  public static final Property margin = newProperty(0, BInsets.DEFAULT);
  public static final Property fill = newProperty(0, BBrush.NULL);

  public BBorder getBorder() { return (BBorder)get(border); }
  public BInsets getPadding() { return (BInsets)get(padding); }
  public BInsets getMargin() { return (BInsets)get(margin); }
  public BBrush getFill() { return (BBrush)get(fill); }
  public BWidget getLabel() { BWidget label = (BWidget)get("label"); return label == null ? new BNullWidget() : label; }

  public void doLayout(BWidget[] children)
  {
    BInsets m = getMargin(), p = getPadding();
    double bw = getBorder().getWidth(), top = m.top + bw + p.top;
    BWidget label = getLabel();
    if (!label.isNull()) { label.setBounds(m.left + bw + p.left, m.top, label.getWidth(), label.getHeight()); top = Math.max(top, m.top + label.getHeight()); }
    BWidget content = (BWidget)get("content");
    if (content != null)
      content.setBounds(m.left + bw + p.left, top, getWidth() - m.left - m.right - 2 * bw - p.left - p.right, getHeight() - top - m.bottom - bw - p.bottom);
  }
}
