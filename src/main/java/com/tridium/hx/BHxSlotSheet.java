/*
 * Renders an HTML table that lists every slot of a property container, one row per slot in
 * getSlotsArray order. Each row shows a kind icon, index, name, display name, frozen or dynamic
 * definition, encoded flags, type and facets. write first scans for a property named displayNames
 * that holds a BNameMap, and then builds a SlotEntry per slot that precomputes the row's values.
 * Entries in that map replace the container's own display names. Column headings and icons are
 * static fields, set when the class loads.
 */
package com.tridium.hx;

import javax.baja.gx.BImage;
import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BIPropertyContainer;
import javax.baja.sys.BObject;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.BFormat;
import javax.baja.util.BNameMap;

/**
 * BHxSlotSheet is used to display the slots of a BIPropertyContainer.
 *
 */
public class BHxSlotSheet
  extends BHxView
{
  public Type getType() { return TYPE; }

  public static final BHxSlotSheet INSTANCE = new BHxSlotSheet();
  public static final Type TYPE = Sys.loadType(BHxSlotSheet.class);

  protected BHxSlotSheet() {}

  public void write(HxOp op)
    throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();

    out.w("<table width='100%' cellspacing='0' class='table'>");
    out.w( "<tr>" );    // BEGIN TITLES
    out.w( " <th>" ).safe( lexSlot ).w( "</th>" );
    out.w( " <th>" ).safe( lexIndex ).w( "</th>" );
    out.w( " <th>" ).safe( lexName ).w( "</th>" );
    out.w( " <th>" ).safe( lexDisplayName ).w( "</th>" );
    out.w( " <th>" ).safe( lexDefinition ).w( "</th>" );
    out.w( " <th>" ).safe( lexFlags ).w( "</th>" );
    out.w( " <th>" ).safe( lexType ).w( "</th>" );
    out.w( " <th>" ).safe( lexFacets ).w( "</th>" );
    out.w("</tr>");     // END TITLES


    BIPropertyContainer c = (BIPropertyContainer)op.get();
    Slot[] slots = c.getSlotsArray();
    BNameMap displayNames = null;

    // If no displayNames property exists, or it holds something other than a BNameMap, the map
    // stays null and every row uses the container's own display name.
    for( int i=0; i<slots.length; ++i )
    {
      if( slots[i].isProperty() && slots[i].getName().equals( "displayNames") )
      {
        Property prop = slots[i].asProperty();
        BObject val = c.get( prop );

        if( val instanceof BNameMap )
          displayNames = (BNameMap)val;
      }
    }

    for( int i=0; i<slots.length; ++i )
    {
      // structoid to cache formatted slot info for list rendering
      SlotEntry se = new SlotEntry( c, i, slots[ i ], displayNames );

      String flags = Flags.encodeToString(se.flags);
      String facets = se.facetsString;

      out.w( "<tr>" );    // BEGIN ROW FOR THIS SLOT
      out.w( " <td>" ); // START LEFT CELL OF ROW
      out.w( " <span style='white-space:nowrap;'>" );
      HxUtil.makeImage( se.icon, "style='vertical-align:middle;'", op );
      // summary is the lexicon word for the slot kind chosen in SlotEntry.
      out.w( "&nbsp;" ).w( se.summary );
      out.w( " </span>" );
      out.w( " </td>" );  // END LEFT CELL OF ROW

      out.w( " <td>" ).safe( String.valueOf( se.index )  ).w( "</td>" );
      out.w( " <td>" ).safe(  se.slot.getName() ).w( "</td>" );
      out.w( " <td>" ).safe( se.toDisplayName() ).w( "</td>" );
      out.w( " <td>" ).safe( se.definition ).w("</td>");
      out.w( " <td>" );
      // An empty flags or facets string becomes a non-breaking space so the cell is never blank.
      if( flags.length()>0 ) out.safe(flags);
      else out.w( "&nbsp;" );
      out.w( "</td>" );
      out.w( " <td>" ).safe( se.type ).w( "</td>" );
      out.w( " <td>" );
      if( facets.length()>0 ) out.safe(facets);
      else out.w( "&nbsp;" );
      out.w( "</td>" );
      out.w("</tr>");
    }

    out.w("</table>");
  }

////////////////////////////////////////////////////////////////
// SlotEntry
////////////////////////////////////////////////////////////////

  class SlotEntry
  {
    /**
     * Values are computed once per slot. An action's type reads as "return (parameter)", with a
     * missing type shown as void, for example "void (void)". A topic shows its event type. A
     * frozen property shows its declared type, while a dynamic property shows the runtime type of
     * its current value.
     */
    SlotEntry( BIPropertyContainer c, int index, Slot s, BNameMap displayNames )
    {
      component   = c;
      slot        = s;
      this.index  = index;
      flags       = component.getFlags( s );
      facetsString=component.getSlotFacets( s ).toString();
      this.displayNames = displayNames;
      definition  = s.isFrozen() ? BHxSlotSheet.lexFrozen : BHxSlotSheet.lexDynamic;
      if( s.isAction() )
      {
        summary = BHxSlotSheet.lexAction;
        icon = BHxSlotSheet.actionIcon;
        type = typestr( s.asAction().getReturnType() ) + " (" + typestr( s.asAction().getParameterType() ) + ")";
      }
      else if( s.isTopic() )
      {
        summary = BHxSlotSheet.lexTopic;
        icon = BHxSlotSheet.topicIcon;
        type = typestr( s.asTopic().getEventType() );
      }
      else
      {
        summary = BHxSlotSheet.lexProperty;
        icon = BHxSlotSheet.propertyIcon;
        if( s.isFrozen() )
          type = typestr( s.asProperty().getType() );
        else
          type = component.get( s.asProperty() ).getType().toString();
      }
    }

    boolean isDisplayNameOverridden()
    {
      // True only when the map exists and holds an entry for this slot's name.
      return displayNames != null && displayNames.get( slot.getName() ) != null;
    }

    String toDisplayName()
    {
      // A format in the name map wins; otherwise the container supplies the display name with a
      // null context.
      if( displayNames != null )
      {
        BFormat format = displayNames.get( slot.getName() );
        if( format != null )
          return format.getFormat();
      }
      return component.getDisplayName( slot, null );
    }

    String typestr( Type t )
    {
      // A null type, such as an action without a return value or parameter, prints as "void".
      if( t == null ) return "void";
      else return t.toString();
    }

    BIPropertyContainer component;
    String summary;
    int index;
    BImage icon;
    Slot slot;
    String definition;
    int flags;
    String type;
    String facetsString;
    BNameMap displayNames;
  }


////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////

  static UiLexicon lex = UiLexicon.bajaui();
  /**
   * Column headings and slot-kind words come from the bajaui lexicon and are read once, when the
   * class is initialized.
   */
  static String lexProperty   = lex.getText("slotsheet.property");
  static String lexAction     = lex.getText("slotsheet.action");
  static String lexTopic      = lex.getText("slotsheet.topic");
  static String lexFrozen     = lex.getText("slotsheet.frozen");
  static String lexDynamic    = lex.getText("slotsheet.dynamic");
  static String lexSlot       = lex.getText("slotsheet.slot");
  static String lexIndex      = lex.getText("slotsheet.index");
  static String lexName       = lex.getText("slotsheet.name");
  static String lexDisplayName= lex.getText("slotsheet.displayName");
  static String lexDefinition = lex.getText("slotsheet.definition");
  static String lexFlags      = lex.getText("slotsheet.flags");
  static String lexType       = lex.getText("slotsheet.type");
  static String lexFacets     = lex.getText("slotsheet.facets");
  static String lexNameMap     = lex.getText("slotsheet.nameMap");

  /**
   * One fixed icon per slot kind: property, action and topic.
   */
  static BImage propertyIcon  = BImage.make("module://icons/x16/object.png"); //$NON-NLS-1$
  static BImage actionIcon    = BImage.make("module://icons/x16/shapes/circleGreen.png"); //$NON-NLS-1$
  static BImage topicIcon     = BImage.make("module://icons/x16/shapes/circleGold.png"); //$NON-NLS-1$


}
