/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.pane;

import javax.baja.sys.BDouble;
import javax.baja.sys.Property;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BOrientation;

/** Two children side by side (horizontal) or one above the other, split at dividerPosition percent. */
public class BSplitPane extends BWidget
{
  public static final Property dividerPosition = newProperty(0, BDouble.make(50));
  public static final Property dividerWidth = newProperty(0, BDouble.make(6));
  public static final Property orientation = newProperty(0, BOrientation.horizontal);

  public double getDividerPosition() { return ((BDouble)get(dividerPosition)).getDouble(); }
  public void setDividerPosition(double p) { set(dividerPosition, BDouble.make(p)); }
  public double getDividerWidth() { return ((BDouble)get(dividerWidth)).getDouble(); }
  public BOrientation getOrientation() { return (BOrientation)get(orientation); }

  public void doLayout(BWidget[] children)
  {
    boolean horizontal = getOrientation() == BOrientation.horizontal;
    double size = (horizontal ? getWidth() : getHeight()) - getDividerWidth();
    double first = size * getDividerPosition() / 100.0, second = size - first;
    if (children.length > 0)
      children[0].setBounds(0, 0, horizontal ? first : getWidth(), horizontal ? getHeight() : first);
    if (children.length > 1)
    {
      double at = first + getDividerWidth();
      children[1].setBounds(horizontal ? at : 0, horizontal ? 0 : at, horizontal ? second : getWidth(), horizontal ? getHeight() : second);
    }
  }
}
