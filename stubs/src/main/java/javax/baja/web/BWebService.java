/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.web;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWebService extends BComponent
{
  public static final Property showStackTrace = newProperty(0, BBoolean.FALSE);
  public boolean getShowStackTrace() { return ((BBoolean)get(showStackTrace)).getBoolean(); }
  public static final Type TYPE = Sys.loadType(BWebService.class);
}
