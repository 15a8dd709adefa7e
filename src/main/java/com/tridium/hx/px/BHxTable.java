package com.tridium.hx.px;

import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;

/**
 * Provides a rudimentary HTML table for BTable components. 
 */
public class BHxTable
  extends BHxPxWidget
{
  public static final BHxTable INSTANCE = new BHxTable();

  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BHxTable.class);
  
  /**
   * Default Constructor.
   */
  protected BHxTable()
  {
  }
  
  /**
   * Writes the html table.
   *
   */
  public void write(HxOp op)
    throws Exception
  {
    // enable scrolling on touch devices
    HxUtil.addTouchScroll(op.getPath(), op);
    
    BTable table = (BTable) op.get();
    
      // cache the model
    TableModel model = table.getModel();
    
      // draw the table
    HtmlWriter out = op.getHtmlWriter();
    // The table id comes from op.scope("data"), which update() uses to find and replace the
    // element.
    out.w("<table id='" + op.scope("data") +"' width='100%' cellspacing='0' cellpadding='0' class='table'>");
    
      // draw column names
    out.w("<tr>");
    for(int i = 0;i <model.getColumnCount();i++)
    {
      out.w("<th>").safe(model.getColumnName(i)).w("</th>");
    }
    out.w("</tr>");
    
      // draw rows
    for (int row = 0; row < model.getRowCount(); row++)
    {
      out.w("<tr>");
      
        // draw columns
      for (int col = 0; col < model.getColumnCount(); col++)
      {
        Object val = model.getValueAt(row, col);
        
          // the right most cell of the table needs to expand to fit the width; so, 
          // set it to 100%
        if (col == model.getColumnCount() - 1)
        {
          // The last column takes width 100% so the table fills its container.
          out.w("<td width='100%'>").safe(String.valueOf(val)).w("</td>");          
        }
        else
        {
          out.w("<td>").safe(String.valueOf(val)).w("</td>");
        }
      }      
      
      out.w("</tr>");      
    }
    
    out.w("</table>");
  }
  
  /**
   * Updates the table by rewriting it in place.
   * 
   * Deprecated in favor of new update signature 
   */
  @Override
  @Deprecated
  public void update(HxOp op)
    throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    out.w("var elem = document.getElementById('").w(op.scope("data")).w("');");
    // The whole table is rewritten into a double-quoted JavaScript string, so the markup from
    // write() must not contain unescaped double quotes or newlines.
    out.w("elem.parentNode.innerHTML = \"");
    write(op);
    out.w("\";");
  }
  
  @Override
  public void update(int width, int height, boolean forceUpdate, HxOp op) throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    out.w("var elem = document.getElementById('").w(op.scope("data")).w("');");
    out.w("elem.parentNode.innerHTML = \"");
    write(op);
    out.w("\";");
    
    PropertiesCollection style = new PropertiesCollection.Styles();    
    style.add("overflow", "auto");
    // Negative sizes are clamped to 0, e.g. a height of -5 becomes "0".
    style.add("height", ""+Math.max(0, height));
    style.add("width", ""+Math.max(0, width));
    
    style.write(op);    
  }
}
