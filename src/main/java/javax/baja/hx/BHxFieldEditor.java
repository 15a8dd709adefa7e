package javax.baja.hx;

import javax.baja.agent.AgentFilter;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BHxFieldEditor is the hx view that edits one value: it writes the value's fields and
 * saves the posted fields back into a value.
 */
public abstract class BHxFieldEditor
  extends BHxView
{
  public static final Type TYPE = Sys.loadType(BHxFieldEditor.class);

  /**
   * Facets that ask for a bajaux-backed editor where one is registered.
   */
  public static final BFacets PREFER_BAJAUX = BFacets.make("preferBajaux", BBoolean.TRUE);

  /**
   * The field editor registered as agent on the value's type.
   * @throws javax.baja.agent.NoSuchAgentException when there is none.
   */
  public static BHxFieldEditor makeFor(BObject value, HxOp op)
  {
    // Throws NoSuchAgentException when no field editor agent exists. The callers in kitpx catch
    // this and fall back to BHxDefaultFE.
    return (BHxFieldEditor)value.getAgents(op).filter(AgentFilter.is(TYPE)).getDefault().getInstance();
  }

  /**
   * The framework's save: the value made from the posted fields, or the op's value as it is
   * when the op can't write.
   */
  public BObject fwSave(HxOp op) throws Exception { return op.canWrite() ? save(op) : op.get(); }
}
