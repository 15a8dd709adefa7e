/*
 * Renders the table held by the HxOp as one HTML table: a header row of column display names, then
 * one row per cursor entry with one cell per column. The column list read at the start drives both
 * the header and every row, and the shared instance keeps no fields between calls.
 */
package com.tridium.hx;

import javax.baja.collection.BITable;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BIObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BHxCollectionTable renders a BITable as an HTML table,
 * one header cell per column and one row per cursor entry.
 */
public class BHxCollectionTable
  extends BHxView
{
  
  protected BHxCollectionTable() {}

  ////////////////////////////////////////////////////////////////
  // Write
  ////////////////////////////////////////////////////////////////  
  
  public void write(HxOp op) 
    throws Exception
  {
    // The op's target must be a BITable; any other object fails this cast before anything is
    // written.
    BITable<BIObject> table = (BITable)op.get();
    ColumnList cols = table.getColumns();
    HtmlWriter out = op.getHtmlWriter();
    out.w("<table width='100%' cellspacing='0' class='table'>");
    
    // titles
    out.w("<tr>");
    for (int i=0; i<cols.size(); ++i)
      out.w("<th>").safe(cols.get(i).getDisplayName(op)).w("</th>");
    out.w("</tr>");
    
    // rows
    TableCursor<BIObject> cursor = table.cursor();
    while (cursor.next())
    {
      out.w("<tr>");
      for (int i=0; i<cols.size(); ++i)
      {
        // The last column's cell gets width 100% so it takes the table's spare width; with three
        // columns only index 2 gets it.
        if (i == (cols.size() - 1))
          out.w("<td width='100%'>");    
        else out.w("<td>");        
        String s = cursor.cell(cols.get(i)).toString();
        // An empty cell string is written as a non-breaking space instead of nothing.
        if (s.length() == 0) out.w("&nbsp;");
        else out.safe(s);
        out.w("</td>");
      }
      out.w("</tr>");
    }
    
    out.println("</table>");    
  }
    
////////////////////////////////////////////////////////////////
// Singleton
////////////////////////////////////////////////////////////////

  public final static BHxCollectionTable INSTANCE = new BHxCollectionTable();
 
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public final static Type TYPE = Sys.loadType(BHxCollectionTable.class);
  
}
