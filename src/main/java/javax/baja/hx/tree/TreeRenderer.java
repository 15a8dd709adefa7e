/*
 * Writes the HTML for one tree node: startNode opens a div holding a toggle image, an optional
 * node icon and a link with the node's text, and endNode closes that div. Calls must therefore be
 * paired, with any child output written between them.
 */
package javax.baja.hx.tree;

import javax.baja.gx.BImage;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;

/**
 * Renderer for a tree node.
 */
public class TreeRenderer
{
  public TreeRenderer()
  {
  }
  
  public int getIndent()
  {
    return 16;
  }
  
  public BOrd getCollapsedIcon()
  {
    return collapsed;
  }

  public BOrd getExpandedIcon()
  {
    return expanded;
  }
  
  public void startNode(TreeNode node, HxOp op)
    throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    out.w("<div class='tree-node'");
    // Only nodes whose parent is itself a TreeNode start hidden and padded left by getIndent()
    // pixels, so top-level nodes show at once.
    if (node.getParent() instanceof TreeNode)
    {
      out.w(" style='");
      out.w("visibility:hidden; display:none;");
      out.w("padding-left:").w(getIndent()).w("px;");
      out.w("'");
    }
    out.w(">");
    // Every node starts with the collapsed icon, which matches its children being hidden.
    BOrd state = getCollapsedIcon();
    out.w("<img src='").w(state).w("' style='vertical-align:middle;'");
    out.w(" onclick='tree.toggleExpansion(event);'/>");
    BImage icon = node.getIcon();
    // Only the first ord of the icon is used, and an icon with no ords draws no image.
    if (icon != null && icon.getOrdList().size() > 0)
    {
      out.w("<img src='").w(icon.getOrdList().get(0));
      out.w("' style='vertical-align:middle;'/>");
    }
    out.w("&nbsp;");
    BOrd ord = node.getHyperlink();
    out.w("<a href='").w(ord).w("'>");
    out.safe(node.getText(op));
    out.w("</a>");
  }

  public void endNode(TreeNode node, HxOp op)
    throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    // This closes the div opened by startNode, so nested nodes must be written before this call.
    out.w("</div>");
  }

  static BOrd collapsed =
    BOrd.make("module://hx/com/tridium/hx/images/collapsed.png");

  static BOrd expanded =
    BOrd.make("module://hx/com/tridium/hx/images/expanded.png");
}
