package javax.baja.hx.tree;

import javax.baja.gx.BImage;
import javax.baja.hx.HxOp;
import javax.baja.naming.BOrd;

/**
 * TreeNode is one node that a TreeRenderer writes: its icon, its text and the ord it links
 * to. A node whose parent is a TreeNode is a child, written hidden and indented.
 */
public class TreeNode
{
  /**
   * Any parent is kept, but only a TreeNode parent makes this node a child.
   */
  public TreeNode(Object parent, BImage icon, BOrd hyperlink, String text)
  {
    this.parent = parent;
    this.icon = icon;
    this.hyperlink = hyperlink;
    this.text = text;
  }

  public Object getParent() { return parent; }

  public BImage getIcon() { return icon; }

  public BOrd getHyperlink() { return hyperlink; }

  /**
   * Returns the text as given; the op is not used here.
   */
  public String getText(HxOp op) { return text; }

  private final Object parent;
  private final BImage icon;
  private final BOrd hyperlink;
  private final String text;
}
