/*
 * Renders a split pane divider as a draggable div and a static div behind it. write emits both
 * divs, plus an init function that seeds the hidden divider.position field with the pane's current
 * position and registers that field for polling. On each poll, update reads the value back,
 * applies it to the pane and lays out its children, then writes script that places the divider.
 * The position is a 0–100 percentage, used both for pixel placement and for the title.
 */
package com.tridium.hx.px;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BOrientation;
import javax.baja.ui.pane.BSplitPane;

/**
 * Rendering of a 2D split pane Px
 *
 */
public class BHxPxSplitPane 
    extends BHxPxWidget
{      
  ////////////////////////////////////////////////////////////////
  // Constructor/Init
  ////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHxPxSplitPane.class);
  protected BHxPxSplitPane() {}
  public static final BHxPxSplitPane INSTANCE = new BHxPxSplitPane();
  
  ////////////////////////////////////////////////////////////////
  // Position
  ////////////////////////////////////////////////////////////////

  public void write(HxOp op)
    throws Exception
  {
    
    HtmlWriter out = op.getHtmlWriter();
      // Mousedown starts a drag on the divider. Unlike the slider, no static element id is passed.
      out.w( "<div onmousedown='px.splitPane.doStartDrag(event, \"" ).w( op.scope( "divider" ) ).w( "\", null, true)' " )
         .attr( "id", op.scope( "divider" ) )
         .w( "></div>" );
      out.w( "<div " )
         .attr( "id", op.scope( "staticDivider" ) )
         .w( "></div>" );
     
    BSplitPane pane = (BSplitPane)op.get();

    // Names the init function after the hash of the widget path, with the sign dropped so the name
    // is a valid script identifier.
    int hash = Math.abs( op.getPath().hashCode() );
    op.addOnload( "init" + hash + "();" );
    out.w( "<script type='text/javascript'>" );
    out.w( "function init" ).w( hash ).w( "() {" );
    // Seeds the field with the current position, truncated to an int.
    out.w( "hx.setFormValue('" ).w( op.scope( "divider.position" ) ).w( "', " ).w( (int)(pane.getDividerPosition()) ).w( ");" );
    out.w( "hx.addFormElementToPoll('" ).w( op.scope("divider.position") ).w( "');" );
    out.w( "}" );
    out.w( "</script>" );
  }
  public boolean needsUpdate(BAbsTime lastUpdate, BAbsTime lastModified)
  {
    // Always true, so update runs on every poll.
    return true;
  }
  
  public void update(int width, int height, boolean forcedUpdate, HxOp op)
    throws Exception
  {
    BSplitPane pane = (BSplitPane)op.get();
    
    PropertiesCollection dividerStyle = new PropertiesCollection.Styles();
    PropertiesCollection staticDividerStyle = new PropertiesCollection.Styles();
    PropertiesCollection divider = new PropertiesCollection.Properties();
    
    int divLeft;
    int divTop;
    int divWidth;
    int divHeight;
    
    if( op.isUpdate() )
    {
      String newPositionString = op.getFormValue( "divider.position" );
      // Only null is skipped here, and the value is parsed as an integer.
      if( newPositionString != null )
      {
        int newPosition = Integer.parseInt( newPositionString );
        // The int is compared with the pane's position, so the pane is set and laid out again only
        // on a real change.
        if( newPosition != pane.getDividerPosition() )
        {
          pane.setDividerPosition( newPosition );
          pane.doLayout(getChildWidgets(pane,op));
        }
      }
    }
    
    if( pane.getOrientation().equals( BOrientation.horizontal ))
    {
      divTop = 0;
      // Horizontal travel is the width minus the divider width. For example, width 410, divider 10
      // and position 25 give left 100.
      divLeft = (int)(((width-pane.getDividerWidth())*pane.getDividerPosition())/100.0);
      divHeight = height;
      divWidth = (int)(pane.getDividerWidth());
      divider.add( "dividerOrient", "horiz" );
      divider.add( "dividerMax", "" + (int)(width-pane.getDividerWidth()) );
      dividerStyle.add( "borderLeft", "1px solid black" );
      dividerStyle.add( "borderRight", "1px solid black" );
      dividerStyle.add( "cursor", "e-resize" );
    }
    else
    {
      int initialDivHeight = (int)(height - pane.getDividerWidth());
      // Vertical top is measured down from the top edge, not inverted as in the slider. For
      // example, height 210, divider 10 and position 50 give top 100.
      divTop = (int)((initialDivHeight*pane.getDividerPosition())/100.0);
      divLeft = 0;
      divHeight = (int)(pane.getDividerWidth());
      divWidth = width;
      divider.add( "dividerOrient", "vert" );
      divider.add( "dividerMax", "" + initialDivHeight );
      dividerStyle.add( "borderTop", "1px solid black" );
      dividerStyle.add( "borderBottom", "1px solid black" );
      dividerStyle.add( "cursor", "n-resize" );
    }
    // Shows both sides' shares, such as "Split 25/75".
    divider.add( "title", "Split " + Integer.toString((int)pane.getDividerPosition()) + "/" + Integer.toString(100-(int)pane.getDividerPosition()));
    dividerStyle.add( "position", "absolute" );
    dividerStyle.add( "top", divTop+"px" );
    dividerStyle.add( "left", divLeft+"px" );
    dividerStyle.add( "height", divHeight+"px" );
    dividerStyle.add( "width", divWidth+"px" );
    dividerStyle.add( "zIndex", "99" );
    // The draggable divider is translucent gray over a solid #CCCCCC static copy, which is drawn
    // at a lower z-index.
    HxUtil.makeBackground(BBrush.makeSolid( BColor.make(204, 204, 204, 191)), null, dividerStyle, op);
    
    staticDividerStyle.add( "position", "absolute" );
    staticDividerStyle.add( "top", divTop+"px" );
    staticDividerStyle.add( "left", divLeft+"px" );
    staticDividerStyle.add( "height", divHeight+"px" );
    staticDividerStyle.add( "width", divWidth+"px" );
    staticDividerStyle.add( "backgroundColor","#CCCCCC" );
    staticDividerStyle.add( "zIndex", "98" );
    
    HtmlWriter out = op.getHtmlWriter();
    // As in the slider, the draggable divider's style is applied only when
    // px.splitPane.dragObj.elNode is null. The static divider and the properties are always
    // written.
    out.write( "if(px.splitPane.dragObj.elNode==null) {" );
    dividerStyle.write( op.scope( "divider" ), op );
    out.write( "};" );
    staticDividerStyle.write(op.scope( "staticDivider"),op);
    divider.write( op.scope( "divider" ), op );
  }
}
