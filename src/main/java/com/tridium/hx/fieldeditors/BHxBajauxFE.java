package com.tridium.hx.fieldeditors;

import javax.baja.hx.BHxFieldEditor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BHxBajauxFE is the base of the field editors that a bajaux ("ux") widget backs.
 */
public abstract class BHxBajauxFE
  extends BHxFieldEditor
{
  /**
   * BHxPropertySheet checks for this class to tag a cell "ux" when FINE logging is on.
   */
  public static final Type TYPE = Sys.loadType(BHxBajauxFE.class);
}
