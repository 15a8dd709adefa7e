/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.px;

import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;

/** Shows the root widget of another px file; sync loads it. Changing the ord asks for a sync. */
public class BPxInclude extends BWidget
{
  public static final Property ord = newProperty(0, BOrd.NULL);

  public BWidget getRootWidget() { return root; }

  public void sync()
  {
    try { root = new PxDecoder((BIFile)((BOrd)get(ord)).get(), null).decodeDocument(); }
    catch (Exception e) { throw new BajaRuntimeException("px include " + get(ord), e); }
  }

  protected void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    BWidgetShell shell = getShell();
    if (p == ord && shell != null && shell.getManager() != null) shell.getManager().relayout(this, true);
  }

  private BWidget root;
}
