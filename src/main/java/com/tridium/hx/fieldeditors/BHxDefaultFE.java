package com.tridium.hx.fieldeditors;

import javax.baja.hx.BHxFieldEditor;
import javax.baja.hx.HxOp;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BHxDefaultFE shows a value that has no field editor, read-only; saving keeps the value.
 */
public class BHxDefaultFE
  extends BHxFieldEditor
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHxDefaultFE.class);

  /**
   * This shared instance is what BHxPropertySheet.makeFor falls back to when no editor fits.
   */
  public static final BHxDefaultFE INSTANCE = new BHxDefaultFE();

  protected BHxDefaultFE() {}

  public void write(HxOp op) throws Exception
  {
    // Only escaped text is written, with no input, so nothing from this editor is posted back.
    op.getHtmlWriter().safe(op.get().toString(op));
  }
}
