package javax.baja.hx.mgr;

import javax.baja.hx.HxOp;

/**
 * MgrOp is used as the HxOp for the common manager pattern.
 */
public class MgrOp
 extends HxOp
{
  public MgrOp(HxMgrModel model, HxOp op) 
  { 
    super(op.getUniqueName(), op, op); 
    this.model = model;
  }

  public HxMgrModel getModel() { return model; }
  
  public String[] getCmdArgs() { return args; }
  
  void setCmdArgs(String[] args) { this.args = args; }
 
  private HxMgrModel model;
  /**
   * Starts as an empty array, so getCmdArgs returns no arguments rather than null until setCmdArgs
   * is called.
   */
  private String[] args = new String[0];
}
