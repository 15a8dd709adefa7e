/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui;

public class BNullWidget extends BWidget
{
  public boolean isNull() { return true; }
}
