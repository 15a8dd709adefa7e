/*
 * Renders and applies the Edit command of a manager view for a chosen set of rows. invoke turns
 * the row values in the command arguments after the first into components. It then writes hidden
 * command and selection fields, a display table of those rows, and one field editor per editable
 * column. save rebuilds the same rows from the posted selection field and passes each editor's
 * saved value to its column. process offers the request to each editor and stops at the first one
 * that handles it. In all three methods the editor of column i is scoped under "col" + i, so they
 * must see the same editable column order for those prefixes to match.
 */
package javax.baja.hx.mgr;

import java.util.ArrayList;

import javax.baja.gx.BImage;
import javax.baja.hx.BHxFieldEditor;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;

/**
 * Implement Edit command.
 */
class HxMgrEdit
{

  public static void invoke(MgrOp op)
    throws Exception 
  {    
    // parent is the manager's target component; it is the context for each column's facets below.
    BComponent parent = op.get().asComponent();
    BComponent[] rows = op.getModel().getRows();
    HxMgrColumn[] cols = op.getModel().getEditableColumns();
    // The loop below skips args[0]; each later entry is a row value that the model maps back to a
    // component, e.g. args {x, "0", "2"} selects rows 0 and 2 and builds selection "0,2".
    String[] args = op.getCmdArgs();
    
    // setup selection
    StringBuffer selection = new StringBuffer();
    ArrayList<BComponent> list = new ArrayList<BComponent>();
    for(int r=1; r<args.length; r++)
    {
      BComponent c = op.getModel().valueToComponent(args[r]);
      list.add(c);
      if (selection.length() > 0) selection.append(",");
      selection.append(args[r]);
    }
    // rows now holds only the selected components, in argument order; the editor section reads
    // rows[0] for each column, so at least one row argument is needed when there are editable
    // columns.
    rows = list.toArray(new BComponent[list.size()]);
    
    // header
    HtmlWriter out = op.getHtmlWriter();
    out.w("<input type='hidden' name='").w(op.scope("command"));
    out.w("' value='edit'/>");
    out.w("<input type='hidden' name='").w(op.scope("selection"));
    // The selection string goes out in this hidden field so save can rebuild the same rows; safe
    // escapes it inside the attribute.
    out.w("' value='").safe(selection.toString()).w("'/>");
    out.w("<div class='controlAux-bg' style='padding:5px; ");
    out.w("font-weight:bold; border-bottom:1px solid black;'>");
    out.w("Edit");
    out.w("</div>");
    
    // table
    out.w("<table width='100%' class='table' cellspacing='0'>");
    out.w("<tr>");
    for(int i=0; i<cols.length; i++)     
      out.w("<th style='white-space:nowrap;'>").safe(cols[i].getDisplayName()).w("</th>");
    out.w("</tr>");
    for(int r=0; r<rows.length; r++)
    {
      BComponent row = rows[r];
      out.w("<tr>");
      for(int i=0; i<cols.length; i++)
      {
        // start column cell
        out.w("<td class='selectionBackground selectionForeground' style='white-space:nowrap;'");
        // The last cell of each row takes up the remaining width.
        if (i == cols.length-1) out.w(" width='100%'");
        out.w(">");
        
        // if there is an icon add it 
        if (i == 0 && row.getIcon() != null && row.getIcon().getOrdList().size() > 0)
        {
          BOrd icon = BImage.make(row.getIcon()).getOrdList().get(0);
          out.w("<img alt='' ").attr("src", icon).w(" style='vertical-align:middle;'/> ");
        }
        
        // column value
        out.safe(cols[i].toDisplayString(row, cols[i].get(row), op));
        out.w("</td>");
      }
      out.w("</tr>");
    }
    out.w("</table>");
    
    // start control div
    out.w("<div class='control-bg' style='padding:10px; border-top:1px solid black;'>");

    out.w("<table align='center'>");
    for(int i=0; i<cols.length; i++)
    {
      HxMgrColumn col = cols[i];
      // The editor is requested for all selected rows together; a null editor means the column
      // cannot be edited for this selection.
      BHxFieldEditor editor = col.getEditor(rows);
      // The value and facets given to the editor come from the first selected row only, even when
      // several rows are selected.
      BValue val = (BValue)col.get(rows[0]);
      BFacets facets = col.getFacets(parent, rows[0]);
      
      out.w("<tr>");
      // With several rows, each editable column gets a checkbox handled by mgr.selectEditor; a
      // column without an editor gets an empty cell so the columns stay aligned.
      if (rows.length > 1)
      {
        out.w("<td style='padding:0; margin:0;'>");
        if (editor == null)
          out.w("&nbsp;");
        else
          out.w("<input type='checkbox' onclick='mgr.selectEditor(event);'/>");
        out.w("</td>");
      }
      out.w("<td style='padding-right:5px;'>"); 
      out.w("<b>").safe(col.getDisplayName()).w("</b>");
      out.w("</td>");
      
      out.w("<td>");
      if (editor == null)
        out.w("Cannot edit");
      else 
      {
        // Each editor writes under its own "col" + i scope, which save and process rebuild to find
        // its fields again.
        HxOp editOp = op.make("col" + i, new OrdTarget(op, val));
        editOp.mergeFacets(facets);
        // With several selected rows the editor is written read-only.
        if (rows.length > 1) editOp.setReadonly(true);
        editor.write(editOp);
      }
      out.w("</td>");
      out.w("</tr>");   
    }
    out.w("</table>");
    
    // buttons
    out.w("<div style='text-align:center; padding-top:10px;'>");
    out.w(" <input type='submit' class='button' value='Ok' />");
    out.w(" <input type='button' class='button' value='Cancel' ");
    out.w("onclick='mgr.cancelCommand(event);' />");
    out.w("</div>");

    // end control div
    out.w("</div>");
    
    // if one row let's see if we have any focus
    if (rows.length == 1 && cols.length > 0)
    {
      out.w("<script type='text/javascript'>");
      out.w("var e = document.getElementsByName('").w(op.scope("col0.value")).w("');");
      out.w("if (e.length > 0) e[0].focus();");
      out.w("</script>");
    }
  }
  
  /**
   * Rebuilds the selected rows from the posted comma-separated selection field, then saves each
   * editable column that has an editor.
   */
  public static void save(MgrOp op)
    throws Exception 
  {
    BComponent parent = op.get().asComponent();
    BComponent[] rows = op.getModel().getRows();
    HxMgrColumn[] cols = op.getModel().getEditableColumns();
    // Each token is passed to valueToComponent, so it must be a row value the model can map back,
    // as written by invoke.
    String[] sel = TextUtil.split(op.getFormValue("selection"), ',');
    
    ArrayList<BComponent> list = new ArrayList<BComponent>();
    for(int i=0; i<sel.length; i++)
      list.add(op.getModel().valueToComponent(sel[i]));
    rows = list.toArray(new BComponent[list.size()]);
    
    for(int i=0; i<cols.length; i++)
    {
      HxMgrColumn col = cols[i];
      BHxFieldEditor editor = col.getEditor(rows);
      // Columns with no editor for this selection are skipped, just as invoke showed them as
      // Cannot edit.
      if (editor == null) continue;
      
      // A NullPointerException while reading or saving this column is swallowed, and the loop goes
      // on with the next column.
      try
      {
        // load value from view field
        BValue val = (BValue)col.get(rows[0]);
        BFacets facets = col.getFacets(parent, rows[0]);
        HxOp newOp = op.make("col" + i, new OrdTarget(op, val));
        newOp.mergeFacets(facets);
        // fwSave returns the value taken from the form, and col.save then receives that one value
        // together with every selected row.
        val = (BValue)editor.fwSave(newOp);
        
        // save val
        col.save(rows, val, op);
      }
      catch(NullPointerException e) 
      { 
        // ignore if not present
      }
    }
  }
  
  /**
   * Returns true as soon as one column's editor handles the request, and false if none does or the
   * model has no rows; editors are looked up with the model's full row list, not the posted
   * selection.
   */
  public static boolean process(MgrOp op)
    throws Exception 
  {
    BComponent parent = op.get().asComponent();
    BComponent[] rows = op.getModel().getRows();
    HxMgrColumn[] cols = op.getModel().getEditableColumns();
    
    // This guard keeps rows[0] from being read on an empty model.
    if (rows.length > 0)
    {
      for(int i=0; i<cols.length; i++)
      {
        HxMgrColumn col = cols[i];
        BHxFieldEditor editor = col.getEditor(rows);
        if (editor == null) continue;

        try
        {
          BValue val = (BValue)col.get(rows[0]);
          BFacets facets = col.getFacets(parent, rows[0]);
          HxOp newOp = op.make("col" + i, new OrdTarget(op, val));
          newOp.mergeFacets(facets);
          // The early return means later columns are not offered the request.
          if (editor.process(newOp)) return true;
        }
        catch(NullPointerException e) 
        { 
          // ignore if not present
        }
      }
    }
    
    return false;
  }

}
