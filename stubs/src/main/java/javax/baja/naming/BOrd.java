/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.naming;

import javax.baja.collection.BComponentTable;
import javax.baja.file.BFileSpace;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Object address: queries "scheme:body" joined by '|'. Resolves station:, h:, slot: (to a property's value,
 * or to the component of an action slot) and view:
 * (module: resolves to the ord itself, a resource the host serves)
 * against the running station, file: against the host's files and table: to a table of a
 * component's children.
 */
public final class BOrd extends BSimple
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;

  public static BOrd make(String s) { return s == null || s.isEmpty() || s.equals("null") ? NULL : new BOrd(s); }
  public static BOrd make(BOrd base, String child) { return base == null || base.isNull() ? make(child) : make(base.s + "|" + child); }
  public static BOrd make(BOrd base, BOrd child) { return make(base, child.s); }
  private BOrd(String s) { this.s = s; }

  public boolean isNull() { return this == NULL; }
  public BOrd getOrd() { return this; }
  public String encodeToString() { return s; }
  public BSimple decodeFromString(String s) { return make(s); }

  public BObject get() { return resolve().get(); }
  public BObject get(BObject base) { return resolve(base).get(); }
  public OrdTarget resolve() { return resolve(null, null); }
  public OrdTarget resolve(BObject base) { return resolve(base, null); }

  public OrdTarget resolve(BObject base, Context cx)
  {
    if (isNull()) throw new UnresolvedOrdException("null ord");
    OrdTarget from = cx instanceof OrdTarget ? (OrdTarget)cx : null;
    OrdTarget t = new OrdTarget(from, base, this, null, null, null);
    for (String q : s.split("\\|"))
    {
      int colon = q.indexOf(':');
      if (colon < 0) throw new UnresolvedOrdException("not an ord: " + s);
      String scheme = q.substring(0, colon), body = q.substring(colon + 1);
      switch (scheme)
      {
        case "station": t = new OrdTarget(from, Sys.getStation(), this, null, null, null); break;
        // In this stub, local: leaves the target as it is, while in the host framework it resolves
        // to the local host.
        case "local": break;
        case "module": t = new OrdTarget(from, this, this, null, null, null); break;
        case "h":
          BObject c = Sys.getStation().getComponent(body);
          if (c == null) throw new UnresolvedOrdException("no handle " + body);
          t = new OrdTarget(from, c, this, null, null, null);
          break;
        case "slot": t = slot(t, body, from); break;
        case "view": t = new OrdTarget(from, t.get(), this, t.container, t.property, new ViewQuery(body)); break;
        case "file": t = new OrdTarget(from, BFileSpace.resolve(body).asObject(), this, null, null, null); break;
        case "table": t = new OrdTarget(from, new BComponentTable((BComponent)t.get()), this, null, null, null); break;
        // Only the schemes above resolve in this stub, while the host framework also resolves the
        // schemes that installed modules register.
        default: throw new UnresolvedOrdException("unknown scheme " + scheme);
      }
    }
    return t;
  }

  private OrdTarget slot(OrdTarget t, String path, OrdTarget from)
  {
    BObject obj = path.startsWith("/") ? Sys.getStation() : t.get();
    BComplex container = null;
    Slot prop = null;
    for (String name : path.split("/"))
    {
      if (name.isEmpty()) continue;
      if (!(obj instanceof BComplex) || ((BComplex)obj).getSlot(name) == null || prop != null && !prop.isProperty())
        throw new UnresolvedOrdException("no slot " + name + " in " + this);
      container = (BComplex)obj;
      prop = container.getSlot(name);
      if (prop.isProperty()) obj = container.get(prop.asProperty());
    }
    return new OrdTarget(from, obj, this, container, prop, null);
  }

  public static final Type TYPE = Sys.loadType(BOrd.class);
  private final String s;
}
