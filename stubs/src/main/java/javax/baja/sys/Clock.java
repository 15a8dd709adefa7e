/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

public final class Clock
{
  public static BAbsTime time() { return BAbsTime.now(); }
}
