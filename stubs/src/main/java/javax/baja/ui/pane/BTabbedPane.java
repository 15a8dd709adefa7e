/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.pane;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BTabPlacement;

/**
 * Label panes shown one at a time: each pane fills the tabbed pane, its label a tab in a row
 * along the top (3px padding around each) and its content below the tabs, visible for the
 * selected pane only.
 */
public class BTabbedPane extends BWidget
{
  public static final Property selectedIndex = newProperty(0, BInteger.make(0));
  public static final Property tabPlacement = newProperty(0, BTabPlacement.top);
  public static final Property paintFullBorder = newProperty(0, BBoolean.TRUE);
  public static final Property showSingleTab = newProperty(0, BBoolean.TRUE);

  public BTabPlacement getTabPlacement() { return (BTabPlacement)get(tabPlacement); }
  public boolean getPaintFullBorder() { return ((BBoolean)get(paintFullBorder)).getBoolean(); }
  public boolean getShowSingleTab() { return ((BBoolean)get(showSingleTab)).getBoolean(); }

  public BLabelPane getSelectedLabelPane()
  {
    BLabelPane[] panes = getChildren(BLabelPane.class);
    int i = ((BInteger)get(selectedIndex)).getInt();
    return i < panes.length ? panes[i] : null;
  }
  public void selectLabelPane(BLabelPane pane)
  {
    set(selectedIndex, BInteger.make(java.util.Arrays.asList(getChildren(BLabelPane.class)).indexOf(pane)));
  }

  /**
   * Tabs always run along the top here, whatever tabPlacement says; the real pane puts them on the
   * side it names.
   */
  public void doLayout(BWidget[] children)
  {
    double x = 0, tabHeight = 0;
    for (BLabelPane pane : getChildren(BLabelPane.class))
    {
      pane.setBounds(0, 0, getWidth(), getHeight());
      BLabel label = pane.getLabel();
      double w = label.getFont().width(label.getText()) + 8, h = label.getFont().getHeight() + 4;
      label.setBounds(x + 3, 3, w, h);
      x += w + 6;
      tabHeight = Math.max(tabHeight, h + 6);
    }
    for (BLabelPane pane : getChildren(BLabelPane.class))
    {
      if (pane.getContent() == null) continue;
      pane.getContent().setBounds(0, tabHeight, getWidth(), getHeight() - tabHeight);
      pane.getContent().set(visible, BBoolean.make(pane == getSelectedLabelPane()));
    }
  }
}
