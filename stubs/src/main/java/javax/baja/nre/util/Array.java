/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.nre.util;

import java.util.ArrayList;

/** A growable list that trims to an array of its element class. */
public class Array<T> extends ArrayList<T>
{
  public Array(Class<T> cls) { this.cls = cls; }
  public Array<T> copy() { Array<T> a = new Array<>(cls); a.addAll(this); return a; }
  @SuppressWarnings("unchecked")
  public T[] trim() { return toArray((T[])java.lang.reflect.Array.newInstance(cls, size())); }
  private final Class<T> cls;
}
