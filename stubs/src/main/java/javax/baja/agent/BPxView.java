/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.agent;

import javax.baja.naming.BOrd;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A view of its parent component drawn by the px file its pxFile ord names. */
public class BPxView extends BAbstractPxView
{
  public static final Property pxFile = newProperty(0, BOrd.NULL);
  public BOrd getPxFile() { return (BOrd)get(pxFile); }
  public static final Type TYPE = Sys.loadType(BPxView.class);
}
