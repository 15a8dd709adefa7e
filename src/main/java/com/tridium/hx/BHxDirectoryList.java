/*
 * Renders the directory held by the HxOp as an HTML table with name, type, size and modified
 * columns, skipping children the user lacks operator read on. The header labels come from the
 * bajaui lexicon once at class load. Each visible child becomes a row with its nav icon, a link to
 * its nav ord, its type name, a kilobyte size from size(), and its last-modified time formatted
 * for the op.
 */
package com.tridium.hx;

import java.text.DecimalFormat;

import javax.baja.file.BIDirectory;
import javax.baja.file.BIFile;
import javax.baja.gx.BImage;
import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.util.UiLexicon;

/**
 * BHxDirectoryList renders  a BIDirectory as a HTML table 
 * with navigation columns.
 */
public class BHxDirectoryList
  extends BHxView
{                
  protected BHxDirectoryList() {}

////////////////////////////////////////////////////////////////
// Write
////////////////////////////////////////////////////////////////
  
  public void write(HxOp op) 
    throws Exception
  {
    BIDirectory dir = (BIDirectory)op.get();
    BIFile[] kids = dir.listFiles();
    // One inline style is shared by the size header and each size cell so the whole column aligns
    // right.
    String size = "text-align:right;";
    
    HtmlWriter out = op.getHtmlWriter();
    out.w("<table width='100%' cellspacing='0' class='table'>");
    
    // header row
    out.w("<tr>");
    out.w(" <th>").safe(LEX_NAME).w("</th>");
    out.w(" <th>").safe(LEX_TYPE).w("</th>");
    out.w(" <th ").attr("style", size).w(">").safe(LEX_SIZE).w("</th>");
    out.w(" <th>").safe(LEX_MODIFIED).w("</th>"); 
    out.w("</tr>");
      
    // files
    for (int i=0; i<kids.length; ++i)
    {
      BIFile file = kids[i];
      // Children without operator read permission for this op are left out of the table entirely.
      if (!file.getPermissions(op).hasOperatorRead()) continue;
            
      BImage icon = BImage.make(file.getNavIcon());      
      out.w("<tr>");
      
      // name
      out.w(" <td style='white-space:nowrap;'>");      
      HxUtil.makeImage(icon, "style='vertical-align:middle;'", op);
      out.w("&nbsp;");
      // The nav ord is URL-encoded for the href attribute, while the display name goes through
      // safe() as the link text.
      out.w("<a href=\"").w(HxUtil.encodeURLForHref(file.getNavOrd().toString())).w("\">")
         .safe(file.getNavDisplayName(op)).w("</a>");
      out.w(" </td>");
      
      // type
      out.w(" <td style='white-space:nowrap;'>");      
      out.safe(file.asObject().getType().getTypeName());
      out.w(" </td>");      
      
      // size
      out.w(" <td ").attr("style", size).w(">");
      String s = size(file.getSize());
      if (s.length() == 0) out.w("&nbsp;");
      else out.safe(s);
      out.w(" </td>");      
      
      // date modified
      out.w("<td style='white-space:nowrap;'>");      
      out.safe(file.getLastModified().toString(op));
      out.w(" </td>");      
      
      out.w("</tr>");
    }
    
    out.w("</table>");
  }
              
  /**
   * Returns an empty string for a negative size, "1 KB" for anything from 0 to 1023 bytes, and
   * otherwise kilobytes with at most one decimal, e.g. 1536 gives "1.5 KB" and 2,097,152 gives
   * "2,048 KB".
   */
  String size(long size)
  {
    if (size < 0L) return "";
    else if (size < 1024L) return "1 KB";
    
    double d = size / 1024.0;
    // DecimalFormat is not thread-safe and this one is a static shared across calls, so formatting
    // holds its lock.
    synchronized (sizeFormat) { return sizeFormat.format(d); }
  } 
      
////////////////////////////////////////////////////////////////
// Lexicon
////////////////////////////////////////////////////////////////

  static DecimalFormat sizeFormat = new DecimalFormat("#,##0.# KB");
  static final UiLexicon lex = UiLexicon.bajaui();
  static final String LEX_NAME = lex.getText("name");
  static final String LEX_TYPE = lex.getText("type");
  static final String LEX_SIZE = lex.getText("size");
  static final String LEX_MODIFIED = lex.getText("modified");

////////////////////////////////////////////////////////////////
// Singleton
////////////////////////////////////////////////////////////////
  
  public final static BHxDirectoryList INSTANCE = new BHxDirectoryList();

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public final static Type TYPE = Sys.loadType(BHxDirectoryList.class);
  
}
