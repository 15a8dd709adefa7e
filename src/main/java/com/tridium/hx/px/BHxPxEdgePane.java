package com.tridium.hx.px;

import javax.baja.hx.px.BHxPxWidget;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BHxPxEdgePane is the px encoder for EdgePane.
 *
 */
public class BHxPxEdgePane
  extends BHxPxWidget
{

  /**
   * Singleton instance for BHxPxEdgePane
   */
  public static final BHxPxEdgePane INSTANCE = new BHxPxEdgePane();
  
  /**
   * @see javax.baja.sys.BObject#getType()
   */
  public Type getType() { return TYPE; }

  /**
   * Type value for this object
   */
  public static final Type TYPE = Sys.loadType(BHxPxEdgePane.class);
  
  /**
   * Internal constructor.  Use INSTANCE to get singleton
   */
  protected BHxPxEdgePane() { }  
}
