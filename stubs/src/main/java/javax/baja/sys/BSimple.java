/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

/** Immutable value with a string encoding; equality is by encoding. */
public abstract class BSimple extends BValue
{
  public boolean isSimple() { return true; }
  public abstract String encodeToString();
  public abstract BSimple decodeFromString(String s) throws Exception;
  public String toString() { return encodeToString(); }
  public boolean equals(Object o)
  {
    return o != null && o.getClass() == getClass() && ((BSimple)o).encodeToString().equals(encodeToString());
  }
  public int hashCode() { return encodeToString().hashCode(); }
}
