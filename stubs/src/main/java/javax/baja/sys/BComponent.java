/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.security.BPermissions;

/** A complex that lives in the station tree: handle, slot path, nav and actions. */
public class BComponent extends BComplex implements BINavNode
{
  public boolean isComponent() { return true; }

  public BComponent[] getChildComponents()
  {
    List<BComponent> kids = new ArrayList<>();
    for (Slot s : getSlotsArray())
      if (s.isProperty() && get(s.asProperty()) instanceof BComponent) kids.add((BComponent)get(s.asProperty()));
    return kids.toArray(new BComponent[0]);
  }

  /** Starts and stops the component's work; plain components have none. */
  public void start() {}
  public void stop() {}

  /**
   * Every context gets all permissions in this stub, unlike the real component, which derives them
   * from the context's user.
   */
  public BPermissions getPermissions(Context cx) { return BPermissions.ALL; }

  /** The child components of the class. */
  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    return java.util.Arrays.stream(getChildComponents()).filter(cls::isInstance).toArray(n -> (T[])java.lang.reflect.Array.newInstance(cls, n));
  }

  public BStation getStation()
  {
    BComplex c = this;
    while (c.getParent() != null) c = c.getParent();
    return c instanceof BStation ? (BStation)c : null;
  }
  public boolean isMounted() { return handle != null; }
  public BOrd getHandleOrd() { return handle == null ? BOrd.NULL : BOrd.make("station:|h:" + handle); }

  /** Slash separated path of slot names from the station root, "/" for the station itself. */
  public String getSlotPath()
  {
    if (getParent() == null) return "/";
    String up = ((BComponent)getParent()).getSlotPath();
    return (up.endsWith("/") ? up : up + "/") + getName();
  }

  public BValue getActionParameterDefault(Action a) { return a.getParameterDefault() == null ? null : a.getParameterDefault().newCopy(); }

  /**
   * Invokes an action through the component's do method of its name; a string argument to an
   * action taking another type is decoded to that type.
   */
  public BValue invoke(Action a, BValue arg, Context cx) throws Exception
  {
    String n = a.getName();
    if (arg instanceof BString && a.getParameterDefault() instanceof BSimple && !(a.getParameterDefault() instanceof BString))
      arg = (BValue)((BSimple)a.getParameterDefault()).decodeFromString(arg.toString());
    Method m = a.getParameterType() == null
      ? getClass().getMethod("do" + Character.toUpperCase(n.charAt(0)) + n.substring(1))
      : getClass().getMethod("do" + Character.toUpperCase(n.charAt(0)) + n.substring(1), a.getParameterDefault().getClass());
    return (BValue)(a.getParameterType() == null ? m.invoke(this) : m.invoke(this, arg));
  }

  /** Fires an event on a topic; this stand-in has no topic subscribers. */
  public void fire(Topic topic, Object event, Context cx) {}

  protected void changed(Property p, Context cx)
  {
    mount(get(p));
  }
  protected void added(Property p, Context cx) { changed(p, cx); }

  void mount(BValue v)
  {
    BStation station = getStation();
    if (station == null || !(v instanceof BComponent)) return;
    BComponent c = (BComponent)v;
    if (c.handle == null) c.handle = station.register(c);
    for (BComponent kid : c.getChildComponents()) c.mount(kid);
  }

  // BINavNode
  public String getNavDisplayName(Context cx) { return getDisplayName(cx); }
  public String getNavDescription(Context cx) { return getType().toString(); }
  public BIcon getNavIcon() { return getIcon(); }
  public BOrd getNavOrd() { return isMounted() ? BOrd.make("station:|slot:" + getSlotPath()) : BOrd.NULL; }
  public BINavNode[] getNavChildren() { return getChildComponents(); }

  public static final Type TYPE = Sys.loadType(BComponent.class);
  String handle;
}
