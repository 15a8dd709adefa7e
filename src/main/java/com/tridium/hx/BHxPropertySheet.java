/*
 * Renders a property container as an HTML table of per-property field editors, and sends later
 * process, update and save requests to the same editors. write, process, update and save each walk
 * the container's properties in cursor order. Each pass resolves every slot through handleOrd
 * against the container and skips unreadable or hidden properties and annotation, action, topic or
 * link values. Because of this, the child op built from each property name lines up across passes.
 * makeFor picks the editor, and save gathers each editor's value and writes back only the ones
 * that need it.
 */
package com.tridium.hx;

import com.tridium.hx.fieldeditors.BHxBajauxFE;
import com.tridium.hx.fieldeditors.BHxDefaultFE;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.gx.BImage;
import javax.baja.hx.BHxFieldEditor;
import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.ViewQuery;
import javax.baja.nav.BINavNode;
import javax.baja.sys.BAction;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIPropertyContainer;
import javax.baja.sys.BIcon;
import javax.baja.sys.BLink;
import javax.baja.sys.BObject;
import javax.baja.sys.BTopic;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.BWsAnnotation;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;

/**
 * BHxPropertySheet is used to display a BIPropertyContainer.
 *
 */
public class BHxPropertySheet
  extends BHxView
{
  public Type getType() { return TYPE; }

  public static final BHxPropertySheet INSTANCE = new BHxPropertySheet();
  public static final Type TYPE = Sys.loadType(BHxPropertySheet.class);

  protected BHxPropertySheet() {}

  public void write(HxOp op)
    throws Exception
  {
    op.setDynamic();

    BIPropertyContainer c = (BIPropertyContainer)op.get();
    HtmlWriter out = op.getHtmlWriter();

    String sheetClass = "window-bg hx-PropertySheet";
    String headClass = "window-bg control-border hx-PropertySheet-header";
    String rowClass = "window-bg control-border hx-PropertySheet-row";

    // Header
    out.w("<div class='hx-PropertySheet-header'>");
    HxUtil.makeImage(BImage.make(findIcon(c)),
      "class='hx-PropertySheet-icon' style='vertical-align:middle;'", op);
    out.println("&nbsp;");
    out.safe(c.getDisplayName(op));
    out.w(" (").safe(c.getType().toString()).println(")");
    out.println("</div>");

    // Sheet
    out.w("<div class='").w(sheetClass);
    // The extra hollyHack class is added only when the user agent reports Internet Explorer.
    if (op.getUserAgent().isIE())
      out.print(" hollyHack");
    out.println("'>");

    // Properties
    out.println("<table width='100%' cellpadding='3' cellspacing='0'>");
    SlotCursor<Property> cur = c.getProperties();
    while (cur.next())
    {
      Property p = cur.property();

      BObject obj = c.get(p);

      String displayName = c.getDisplayName(p, op);

      BImage icon = BImage.make(obj.getIcon());

      // The slot is resolved relative to the container; the target's permissions decide whether
      // the row is shown, and the target becomes the child op's target.
      OrdTarget target = handleOrd(c, "slot:" + p.getName()).resolve((BObject)c, op);

      // skip unreadable and hidden properties
      if( !target.canRead() ) continue;
      // This filter must match process, update and save so each pass visits the same editors.
      if( (c.getFlags(p) & Flags.HIDDEN) != 0 ) continue;
      if( obj.getType().is(BWsAnnotation.TYPE) ||
          obj.getType().is(BAction.TYPE) ||
          obj.getType().is(BTopic.TYPE)  ||
          obj.getType().is(BLink.TYPE) ) continue;


      out.println("<tr>");

      out.w("<td ").attr("class", rowClass).w(">");
        HxUtil.makeImage(icon, op);
      out.println("</td>");

      out.w("<td ").attr("class", rowClass).w(">");
        out.w("<span style='white-space:nowrap;'>");
        // A nested container becomes a link to its own nav ord; if it has none, the link is the
        // parent's nav ord with this slot's path appended.
        if(obj instanceof BIPropertyContainer )
        {
          BOrd ord = obj instanceof BINavNode ? ((BINavNode)obj).getNavOrd() : null;
          if( ord == null || ord.isNull() )
          {
            if( c instanceof BINavNode )
              ord = BOrd.make(((BINavNode)c).getNavOrd(), "slot:" + p.getName());
          }
          out.print("<a href='"+HxUtil.encodeURLForHref(ord.toString())+"'>");
          out.safe(displayName);
          out.print("</a>");
        }
        else
        {
          out.safe(displayName);
        }
        out.w("</span>");
      out.println("</td>");

      out.w("<td ").attr("class", rowClass).w(">&nbsp;</td>");

      out.w("<td ").attr("class", rowClass).attr(" style", "width:100%").w(">");

      // The child op is named after the property, so its path, used as the span id below, matches
      // the path that process, update and save rebuild for the same property; the slot's facets
      // are merged on top.
      HxOp childOp = op.make(p.getName(), target );
                   childOp = childOp.mergeFacets( c.getSlotFacets(p) );

      BHxFieldEditor editor = makeFor( obj, childOp, op);

      out.println("<span id='" + childOp.getPath() + "'>");

      // With FINE logging enabled, a label naming the editor kind is written into the cell ahead
      // of the editor.
      if (UX_LOGGER.isLoggable(Level.FINE))
      {
        if (editor instanceof BHxBajauxFE) { out.println("ux"); }
        else if (editor instanceof BHxDefaultFE) { out.println("hx <b>readonly</b>"); }
        else { out.println("hx"); }
      }

      // A failing editor replaces only its own cell with the localized load-error text, so the
      // remaining rows still render.
      try { editor.write(childOp); }
        catch(Exception e)
          {
            out.safe( Lexicon.make("bajaui", op).getText("plugin.load.error") );
            e.printStackTrace();
          }
      out.println("</span>");
      out.println("</td>");
      out.println("</tr>");
    }
    out.println("</table>");

    out.println("<br/>");
    out.println("<div style='text-align:center;'>");
    out.println("<input type='button' class='button' value='"+getLexicon().getText("refresh")+"' onclick='window.location.reload();'/>");
    // The save button calls the client-side hx.save function; the refresh button simply reloads
    // the page.
    out.println("<input type='button' class='button' value='"+getLexicon().getText("save")+"' onclick='hx.save();'/>");
    out.println("</div>");

    out.println("</div>");
  }

  /**
   * Bajaux editors are preferred when there is no view query or its bajaux parameter is missing or
   * "true"; for example, bajaux=false leaves the facet off. A RuntimeException from the factory
   * yields BHxDefaultFE.INSTANCE, which the FINE log labels read-only.
   */
  protected BHxFieldEditor makeFor( BObject obj, HxOp op, HxOp parentOp )
  {
    ViewQuery query = parentOp.getViewQuery();

    if( query == null || query.getParameter("bajaux", "true").equals("true") )
      op.mergeFacets( BHxFieldEditor.PREFER_BAJAUX );

    try { return BHxFieldEditor.makeFor(obj, op); }
      catch(RuntimeException e) { return BHxDefaultFE.INSTANCE; }
  }

 /**
  * Process is property aware.
  */
  public boolean process(HxOp op)
    throws Exception
  {
    // The view's own handling comes first; otherwise each editor is asked in turn, and the first
    // to return true ends the loop.
    if( super.process(op) ) return true;

    BIPropertyContainer c = (BIPropertyContainer)op.get();

    SlotCursor<Property> cur = c.getProperties();
    while( cur.next() )
    {
      Property p = cur.property();

      BObject obj = c.get(p);

      OrdTarget target = handleOrd(c, "slot:" + p.getName()).resolve((BObject)c, op);

      if( !target.canRead() ) continue;
      if( (c.getFlags(p) & Flags.HIDDEN) != 0 ) continue;
      if( obj.getType().is(BWsAnnotation.TYPE) ||
          obj.getType().is(BAction.TYPE) ||
          obj.getType().is(BTopic.TYPE)  ||
          obj.getType().is(BLink.TYPE) ) continue;

      HxOp childOp = op.make(p.getName(), target);
           childOp = childOp.mergeFacets( c.getSlotFacets(p) );

      BHxFieldEditor editor = makeFor(obj, childOp, op);

      try
      {
        if( editor.process(childOp) ) return true;
      }
      catch(Exception e)
      {
        e.printStackTrace();
        // An exception from one editor prints its trace and reports the request as unhandled,
        // without asking the remaining editors.
        return false;
      }
    }

    return false;
  }

 /**
  * Update the field editors of the readable properties,
  * skipping writable simple values.
  */
  public void update(HxOp op)
    throws Exception
  {
    BIPropertyContainer c = (BIPropertyContainer)op.get();

    SlotCursor<Property> cur = c.getProperties();
    while( cur.next() )
    {
      Property p  = cur.property();
      BObject obj = c.get(p);

      OrdTarget target = handleOrd(c, "slot:" + p.getName()).resolve((BObject)c, op);

      if( !target.canRead() ) continue;
      if( (c.getFlags(p) & Flags.HIDDEN) != 0 ) continue;
      if( obj.getType().is(BWsAnnotation.TYPE) ||
          obj.getType().is(BAction.TYPE) ||
          obj.getType().is(BTopic.TYPE)  ||
          obj.getType().is(BLink.TYPE) ) continue;
      // A writable simple value is not updated here, while a read-only simple value or any complex
      // value is passed to its editor.
      if( target.canWrite() && obj.isSimple() ) continue;

      HxOp childOp = op.make(p.getName(), target);
           childOp = childOp.mergeFacets( c.getSlotFacets(p) );

      // The same bajaux preference as makeFor is merged here before makeFor applies it again.
      ViewQuery query = op.getViewQuery();
      if( query == null || query.getParameter("bajaux", "true").equals("true") )
        childOp.mergeFacets( BHxFieldEditor.PREFER_BAJAUX );

      BHxFieldEditor editor = makeFor( obj, childOp, op);
      editor.update(childOp);
    }

  }

 /**
  * Save is property aware.
  */
  public BObject save(HxOp op)
    throws Exception
  {
    BIPropertyContainer c = (BIPropertyContainer)op.get();

    SlotCursor<Property> cur = c.getProperties();
    // name tracks the property being saved so the error message can name it; it is still empty if
    // the failure happens before the first property.
    String name = "";
    try
    {
      while( cur.next() )
      {
        Property p = cur.property();
        BObject obj = c.get(p);
        name = p.getName();

        OrdTarget target = handleOrd(c, "slot:" + p.getName()).resolve((BObject)c, op);

        // skip unreadable, hidden and readonly properties
        if( !target.canRead() ) continue;
        if( (c.getFlags(p) & Flags.HIDDEN) != 0 ) continue;
        // Read-only properties are never written back.
        if( (c.getFlags(p) & Flags.READONLY) != 0 ) continue;
        if( obj.getType().is(BWsAnnotation.TYPE) ||
            obj.getType().is(BAction.TYPE) ||
            obj.getType().is(BTopic.TYPE)  ||
            obj.getType().is(BLink.TYPE) ) continue;

        HxOp childOp = op.make(p.getName(), target);
             childOp = childOp.mergeFacets( c.getSlotFacets(p) );
        BHxFieldEditor editor = makeFor( obj, childOp, op);
        BObject oldValue = c.get(p);
        BObject newValue = editor.fwSave(childOp);

        // The editor's value is written back when it differs by equals, or when it is not simple
        // and the container is not a BComplex; an unchanged simple value is not set again.
        if( (!newValue.isSimple() && !(c instanceof BComplex)) || !oldValue.equals(newValue) )
          c.set(p, (BValue)newValue, op);
      }
    }
    catch( CannotSaveException e )
    {
      // A CannotSaveException is rethrown with the property name and its own message appended, and
      // the original kept as the cause.
      Object[] args = new Object[] { name };
      String msg    = UiLexicon.bajaui().getText("plugin.saveProp.error", args) + "  " + e.getMessage();
      throw new CannotSaveException(msg, e);
    }
    catch( Exception e )
    {
      // Any other exception is wrapped with only the property name in the message.
      Object[] args     = new Object[] { name };
      String msg        = UiLexicon.bajaui().getText("plugin.saveProp.error", args);
      throw new CannotSaveException(msg, e);
    }
    return (BObject) c;
  }

  private BIcon findIcon(BIPropertyContainer container)
  {
    // The container's own icon is used first, then its nav icon, then object.png.
    if (container instanceof BObject)
      return ((BObject)container).getIcon();
    else if (container instanceof BINavNode)
      return ((BINavNode)container).getNavIcon();
    else
      return DEFAULT_ICON;
  }

  private static final BIcon DEFAULT_ICON = BIcon.std("object.png");

  /**
   * Handles ord that includes a handle ord if one
   * exists.
   */
  private BOrd handleOrd(BIPropertyContainer container, String slotOrd)
  {
    // The component's handle ord is preferred as the base for the slot path, then the nav ord; if
    // neither applies, BOrd.NULL is returned and the slot path is dropped.
    if( container instanceof BComponent )
    {
      BOrd handleOrd = ((BComponent)container).getHandleOrd();
      if( handleOrd != null && !handleOrd.isNull() )
        return BOrd.make(handleOrd, slotOrd);
    }

    if( container instanceof BINavNode )
      return BOrd.make(((BINavNode)container).getNavOrd(), slotOrd);
    else
      return BOrd.NULL;
  }


  /**
   * Enabling FINE on this logger turns on the editor-kind labels in write.
   */
  private static Logger UX_LOGGER = Logger.getLogger("hx.bajauxFE");

}
