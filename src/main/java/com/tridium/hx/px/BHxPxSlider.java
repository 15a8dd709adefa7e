/*
 * Renders a slider as three absolutely positioned divs (a draggable thumb, a static thumb copy
 * behind it, and a track), plus a hidden field that the browser polls. write emits this markup.
 * update first applies any posted position to the slider, then writes script that places and
 * styles the divs. save reads the same posted field and returns the resulting value. The field
 * holds a percentage of the min to max range, which both update and save map back to a slider
 * value.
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
import javax.baja.sys.BDouble;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BSlider;
import javax.baja.ui.enums.BOrientation;
import javax.baja.ui.event.BSliderEvent;

/**
 * Rendering of a 2D slider Px
 *
 */
public class BHxPxSlider 
    extends BHxPxWidget
{      
  ////////////////////////////////////////////////////////////////
  // Constructor/Init
  ////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHxPxSlider.class);
  protected BHxPxSlider() {}
  public static final BHxPxSlider INSTANCE = new BHxPxSlider();
  
  ////////////////////////////////////////////////////////////////
  // Position
  ////////////////////////////////////////////////////////////////
 
  public void write(HxOp op)
  throws Exception
{
    
    HtmlWriter out = op.getHtmlWriter();
    // Mousedown hands the thumb and static thumb ids to the page's drag script.
    out.w( "<div onmousedown='px.splitPane.doStartDrag(event, \"" ).w( op.scope("slider")).w( "\", \"" ).w( op.scope("staticSlider") ).w( "\")' " )
    .attr( "id", op.scope( "slider" ) )
    .w( ">" )
    .w( "</div>" );
    out.w( "<div " )
    .attr( "id", op.scope( "staticSlider" ) )
    .w( ">" )
    .w( "</div>" );
    out.w( "<div " )
    .attr( "id", op.scope( "track" ) )
    .w( ">" )
    .w( "</div>" );
    out.w( "<input type='hidden' id='" ).w( op.scope("slider.position")).w( "' value=''>" );
    // Registers the hidden field for polling, so its value comes back through op.getFormValue in
    // update and save.
    op.addOnload( " hx.addFormElementToPoll(\"" + op.scope("slider.position") + "\");" );
    
  }

  public boolean needsUpdate(BAbsTime lastUpdate, BAbsTime lastModified)
  {
    // Always true, so update runs on every poll and picks up dragged positions.
    return true;
  }  
  
  public void update(int width, int height, boolean forcedUpdate, HxOp op)
      throws Exception
    {
      BSlider slider = (BSlider)op.get();
        
      HtmlWriter out = op.getHtmlWriter();
      
      PropertiesCollection dividerStyle = new PropertiesCollection.Styles();
      PropertiesCollection staticDividerStyle = new PropertiesCollection.Styles();
      PropertiesCollection trackStyle= new PropertiesCollection.Styles();
      PropertiesCollection divider = new PropertiesCollection.Properties();
      
      int divLeft;
      int divTop;
      int divWidth;
      int divHeight;
      int trackLeft;
      int trackTop;
      int trackWidth;
      int trackHeight;
      
      if( op.isUpdate() )
      {
        String newPositionString = op.getFormValue( "slider.position" );
        if( newPositionString != null && newPositionString.length() > 0 )
        {
          double newPosition = Double.parseDouble( newPositionString );
          // Maps the percentage to the range. For example, min 0, max 200 and a posted 25 give 50.
          newPosition = slider.getMin() + ((newPosition / 100.0) * (slider.getMax() - slider.getMin()));
          // The value is set, the event fired and the children laid out only when the mapped value
          // differs exactly from the current one.
          if( newPosition != slider.getValue() )
          {
            slider.set( BSlider.value, BDouble.make( newPosition ), op );
            slider.fire( BSlider.actionPerformed, new BSliderEvent( 602, slider, newPosition ), op );
            slider.doLayout(getChildWidgets(slider, op));
          }
          // Writes script that blanks the hidden field. On the next poll the length check then
          // skips it, so the same drag is not applied twice.
          out.w( "hx.setFormValue('" + op.scope("slider.position") + "','');" );
        }
      }
      dividerStyle.add( "border", "1px solid black" );
      dividerStyle.add( "overflow", "hidden" );
      staticDividerStyle.add( "overflow", "hidden" );
      staticDividerStyle.add( "border", "1px solid black" );
      dividerStyle.add( "padding", "-1px" );
      trackStyle.add( "border", "1px solid black" );
      trackStyle.add( "overflow", "hidden" );
      
      if( slider.getOrientation().equals( BOrientation.horizontal ) )
      {
        // Horizontal: the thumb is 11 px wide, and 2 px are taken off for its 1px borders, so it
        // can travel width minus 13. For example, width 113 with value 50 of 0–100 gives left 50.
        divHeight = height-2;
        divWidth = 11;
        divTop = 0;
        divLeft = (int)(((width-divWidth - 2)*(slider.getValue()-slider.getMin()))/(slider.getMax()-slider.getMin()));
        divider.add( "dividerOrient", "horiz" );
        // dividerMax gives the script the travel limit in pixels.
        divider.add( "dividerMax", "" + (width - divWidth -2) );
        dividerStyle.add( "cursor", "e-resize" );
        
        // The track is a 5 px bar, centred vertically.
        trackTop = (height-5)/2;
        trackLeft = 0;
        trackHeight = 5;
        trackWidth = width-2;
      }
      else
      {
        trackTop = 0;
        trackLeft = (width-5)/2;
        trackHeight = height-2;
        trackWidth = 5;
        
        divHeight = 11;
        divWidth = width - 2;
        int initialDivHeight = height - divHeight -2;
        // Vertical positions are inverted so the minimum sits at the bottom. For example, height
        // 113 with value 25 of 0–100 gives a travel of 100 and top 75.
        divTop = initialDivHeight - (int)((initialDivHeight*(slider.getValue()-slider.getMin()))/(slider.getMax()-slider.getMin()));
        divLeft = 0;
        divider.add( "dividerOrient", "vert" );
        divider.add( "dividerMax", "" + initialDivHeight );
        dividerStyle.add( "cursor", "n-resize" );
      }
      
      divider.add( "title", Double.toString( slider.getValue() ) );
      dividerStyle.add( "position", "absolute" );
      dividerStyle.add( "top", divTop+"px" );
      dividerStyle.add( "left", divLeft+"px" );
      dividerStyle.add( "height", divHeight+"px" );
      dividerStyle.add( "width", divWidth+"px" );
      dividerStyle.add( "zIndex", "99" );
      // The draggable thumb defaults to translucent light gray, and the static copy to opaque
      // light gray.
      HxUtil.makeBackground(slider.getThumbBrush(), BBrush.makeSolid( BColor.make(211, 211, 211, 191)), dividerStyle, op);
      
      staticDividerStyle.add( "position", "absolute" );
      staticDividerStyle.add( "top", divTop+"px" );
      staticDividerStyle.add( "left", divLeft+"px" );
      staticDividerStyle.add( "height", divHeight+"px" );
      staticDividerStyle.add( "width", divWidth+"px" );
      HxUtil.makeBackground(slider.getThumbBrush(), BBrush.makeSolid( BColor.lightGray), staticDividerStyle, op);
      staticDividerStyle.add( "zIndex", "98" );
      
      trackStyle.add( "position", "absolute" );
      trackStyle.add( "top", trackTop+"px" );
      trackStyle.add( "left", trackLeft+"px" );
      trackStyle.add( "height", trackHeight+"px" );
      trackStyle.add( "width", trackWidth+"px" );
      HxUtil.makeBackground(slider.getTrackBrush(), BBrush.makeSolid( BColor.gray), trackStyle, op);
      
        // The draggable thumb's style sits inside a script test on px.splitPane.dragObj.elNode, so
        // it applies only when that is null. The track, the static thumb and the properties are
        // written unconditionally.
        out.write( "if(px.splitPane.dragObj.elNode==null) {" );
        dividerStyle.write( op.scope( "slider" ), op );
        out.write( "};" );
        trackStyle.write( op.scope( "track" ), op );
      
      staticDividerStyle.write( op.scope( "staticSlider" ), op );
      divider.write( op.scope( "slider" ), op );
    }

    
    /**
     * Uses the same percentage mapping as update. It returns the new value when it differs from
     * the current one, and otherwise the current value. Unlike update, it does not blank the
     * field.
     */
    public BObject save(HxOp op) throws Exception
    {
      BSlider slider = (BSlider)op.get();
      double newValue;

      if( op.isUpdate() )
      {
        String newPositionString = op.getFormValue( "slider.position" );
        if( newPositionString != null && newPositionString.length() > 0 )
        {
          double newPosition = Double.parseDouble( newPositionString );
          newValue = ((newPosition / 100.0) * (slider.getMax() - slider.getMin())) + slider.getMin();
          if( newValue != slider.getValue() )
          {
            slider.set( BSlider.value, BDouble.make( newValue ), op ); 
            // The event carries the mapped value, as in update.
            slider.fire( BSlider.actionPerformed, new BSliderEvent( 602, slider, newValue ), op );
            slider.doLayout(getChildWidgets(slider, op));
            return BDouble.make( newValue );
          }
        }
      }
      return BDouble.make( slider.getValue() );
    }
}
