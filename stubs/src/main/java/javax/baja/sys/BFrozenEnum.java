/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** An enum value of a fixed set: the public static constants of its class, encoded by tag. */
public abstract class BFrozenEnum extends BSimple
{
  protected BFrozenEnum(int ordinal, String tag) { this.ordinal = ordinal; this.tag = tag; }
  public int getOrdinal() { return ordinal; }
  public String getTag() { return tag; }
  public String encodeToString() { return tag; }
  public BSimple decodeFromString(String s)
  {
    for (Field f : getClass().getFields())
    {
      try
      {
        if (Modifier.isStatic(f.getModifiers()) && f.getType() == getClass() && ((BFrozenEnum)f.get(null)).tag.equals(s))
          return (BFrozenEnum)f.get(null);
      }
      catch (IllegalAccessException e) { throw new BajaRuntimeException(s, e); }
    }
    throw new IllegalArgumentException(getClass().getSimpleName() + " " + s);
  }
  private final int ordinal;
  private final String tag;
}
