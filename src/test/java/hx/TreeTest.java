/*
 * Checks that a view walking a component tree through TreeRenderer writes each component as a
 * nested tree-node div. The root is shown plainly, and each descendant is hidden and indented
 * inside its parent's div. Every node carries an expand toggle, its icon and a link to its slot
 * ord. BTreeView opens a node before recursing into its children and closes it afterwards, so all
 * the closing divs come together at the end.
 */
package hx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.baja.gx.BImage;
import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.hx.tree.TreeNode;
import javax.baja.hx.tree.TreeRenderer;
import javax.baja.sys.BComponent;

import org.junit.jupiter.api.Test;

class TreeTest
{
  /** Another module's view: the component tree under its target. */
  public static class BTreeView extends BHxView
  {
    public void write(HxOp op) throws Exception { node(op.get(), (BComponent)op.get(), op); }

    void node(Object parent, BComponent c, HxOp op) throws Exception
    {
      TreeNode node = new TreeNode(parent, BImage.make(c.getIcon()), c.getNavOrd(), c.getName());
      renderer.startNode(node, op);
      // Children are written between startNode and endNode, which is what puts C's div inside
      // A&B's and D's inside C's.
      for (BComponent kid : c.getChildComponents()) node(node, kid, op);
      renderer.endNode(node, op);
    }

    final TreeRenderer renderer = new TreeRenderer();
  }

  @Test
  void nodesNestHiddenAndIndentedUnderTheRoot() throws Exception
  {
    try (HostFixture host = new HostFixture("<component name='A&amp;B' type='baja:Folder'>"
      + "<component name='C' type='baja:Component'><component name='D' type='baja:Component'/></component></component>"))
    {
      // The station XML escapes the name as A&amp;B in its attribute, so the slot itself is A&B
      // and the ord uses it raw.
      String body = host.get("station:|slot:/A&B", "view=hx.TreeTest$BTreeView").body();
      String toggle = "<img src='module://hx/com/tridium/hx/images/collapsed.png' style='vertical-align:middle;' onclick='tree.toggleExpansion(event);'/>";
      // Only C and D get this style; the root's div in the expected text has no style at all.
      String hidden = "<div class='tree-node' style='visibility:hidden; display:none;padding-left:16px;'>";
      // Only the span from the first tree-node div through the last closing div is compared, which
      // leaves out the page around the view; the name is escaped in the link text but not in the
      // href.
      assertEquals("<div class='tree-node'>" + toggle + "<img src='module://icons/x16/folder.png' style='vertical-align:middle;'/>&nbsp;<a href='station:|slot:/A&B'>A&amp;B</a>"
        + hidden + toggle + "<img src='module://icons/x16/object.png' style='vertical-align:middle;'/>&nbsp;<a href='station:|slot:/A&B/C'>C</a>"
        + hidden + toggle + "<img src='module://icons/x16/object.png' style='vertical-align:middle;'/>&nbsp;<a href='station:|slot:/A&B/C/D'>D</a>"
        + "</div></div></div>",
        body.substring(body.indexOf("<div class='tree-node'"), body.lastIndexOf("</div>") + 6));
    }
  }
}
