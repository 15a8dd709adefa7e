/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Runtime type of a B class: "module:Name" spec, frozen slots and instances. */
public final class Type
{
  Type(String moduleName, String typeName, Class<?> cls)
  {
    this.moduleName = moduleName; this.typeName = typeName; this.cls = cls;
  }

  public String getModuleName() { return moduleName; }
  public String getTypeName() { return typeName; }
  public String getTypeSpec() { return moduleName + ":" + typeName; }
  public Class<?> getTypeClass() { return cls; }
  /**
   * Gives the bare type name here; the framework gives a lexicon or friendly name.
   */
  public String getDisplayName(Context cx) { return typeName; }
  public boolean is(Type t) { return t.cls.isAssignableFrom(cls); }
  public String toString() { return getTypeSpec(); }

  /** A new instance, or the type's INSTANCE singleton when it has one. */
  public BObject getInstance()
  {
    try
    {
      try { return (BObject)cls.getField("INSTANCE").get(null); }
      catch (NoSuchFieldException e) { /* no singleton */ }
      Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("cannot make " + this, e);
    }
  }

  /** The Slot constants of the class and its supers, supers first; a slot's name is its field's. */
  public synchronized Slot[] getFrozenSlots()
  {
    if (frozen == null)
    {
      List<Slot> list = new ArrayList<>();
      if (cls.getSuperclass() != null && BObject.class.isAssignableFrom(cls.getSuperclass()))
        list.addAll(List.of(Sys.loadType(cls.getSuperclass()).getFrozenSlots()));
      for (Field f : cls.getDeclaredFields())
      {
        if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
        try
        {
          f.setAccessible(true);
          Slot s = (Slot)f.get(null);
          if (s == null || !s.frozen) continue;
          if (s.name == null) s.name = f.getName();
          list.add(s);
        }
        catch (IllegalAccessException e) { throw new BajaRuntimeException(f.toString(), e); }
      }
      frozen = list.toArray(new Slot[0]);
    }
    return frozen;
  }

  private final String moduleName;
  private final String typeName;
  private final Class<?> cls;
  private Slot[] frozen;
}
