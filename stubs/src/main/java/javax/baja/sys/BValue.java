/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

public abstract class BValue extends BObject
{
  /**
   * Returns this same object, even for complexes, which the framework would copy.
   */
  public BValue newCopy() { return this; }
}
