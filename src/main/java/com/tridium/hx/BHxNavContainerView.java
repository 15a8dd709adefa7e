/*
 * Renders the nav children of the node held by the HxOp: a header bar with the node's display name
 * and a child count, then a two-column table with one row per child holding its icon, a link to
 * its nav ord, and its description. Column labels are read from the bajaui lexicon once at class
 * load.
 */
package com.tridium.hx;

import javax.baja.gx.BImage;
import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.io.HtmlWriter;
import javax.baja.nav.BINavNode;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.util.UiLexicon;

/**
 * BHxNavContainerView renders the nav children of a BINavNode.
 * It provides a list of links to the ord of each child.
 */
public class BHxNavContainerView
  extends BHxView
{
  protected BHxNavContainerView() {}

  public void write(HxOp op) throws Exception
  {    
    BINavNode container = (BINavNode)op.get();
    BINavNode[] kids =  container.getNavChildren();
       
    HtmlWriter out = op.getHtmlWriter();
    
    // title
    out.w("<div class='tableViewHeader'>");           
    String title= container.getNavDisplayName(op);
    // The count is floated right and written before the title so it sits on the title's line, e.g.
    // five children show "5 objects".
    out.w("<span style='float:right'>").w(kids.length).w(" objects</span>");
    out.safe(title);
    out.w("</div>");
    
    // table
    out.w("<table width='100%' cellspacing='0' class='table'>");
    out.w("<tr>");
    out.w(" <th>").safe(lexName).w("</th>");
    out.w(" <th>").safe(lexDesc).w("</th>");
    out.w("</tr>");
    for (int i=0; i<kids.length; ++i)
    {
      BImage icon = BImage.make(kids[i].getNavIcon());
      String desc = kids[i].getNavDescription(op);
      out.w("<tr>");
      out.w("<td style='white-space:nowrap;'>");
      
      // Only the icon's first ord is used as the image source, and the img tag is left out when
      // the icon has no ords.
      if ((icon != null) && (icon.getOrdList().size() > 0))
        out.w("<img alt='' style='vertical-align:middle;'")
           .attr("src", icon.getOrdList().get(0)).w("/> ");
      
      out.w("<a ").w("href='").w(HxUtil.encodeURLForHref(String.valueOf(kids[i].getNavOrd()))).w("'>")
         .safe(kids[i].getNavDisplayName(op)).w("</a>");
         
      out.w("</td>");
      out.w("<td style='width:100%'>");   
      // A null or empty description becomes a non-breaking space.
      if (desc == null || desc.length() == 0) out.w("&nbsp;");
      else out.safe(desc);
      out.w("</td>");
      out.w("</tr>");
    }
 
    out.w("</table>");
  }
    
////////////////////////////////////////////////////////////////
// Singleton
////////////////////////////////////////////////////////////////
  
  public final static BHxNavContainerView INSTANCE = new BHxNavContainerView();

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public final static Type TYPE = Sys.loadType(BHxNavContainerView.class);

  /**
   * Looked up with nav-prefixed keys, unlike the plain keys the directory list uses.
   */
  static final String lexName = UiLexicon.bajaui().getText("nav.name");
  static final String lexDesc = UiLexicon.bajaui().getText("nav.description"); 
  
}
