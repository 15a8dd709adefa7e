/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.naming;

import javax.baja.security.BIProtected;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import java.util.ArrayList;
import java.util.List;
import javax.baja.user.BUser;

/**
 * What an ord resolved to. A target that is a property value knows its container and property,
 * so it carries the slot's facets and is read-only for a read-only slot. User, language and view
 * query come from the base (the context the ord was resolved in).
 */
public class OrdTarget implements Context
{
  public OrdTarget(OrdTarget base, BObject obj) { this(base, obj, null, null, null, null); }

  OrdTarget(OrdTarget base, BObject obj, BOrd ord, BComplex container, Slot property, ViewQuery query)
  {
    this.base = base; this.obj = obj; this.ord = ord; this.container = container; this.property = property; this.query = query;
  }

  public BObject get() { return obj; }
  public OrdTarget getBase() { return base; }
  public BOrd getOrd() { return ord != null ? ord : base != null ? base.getOrd() : BOrd.NULL; }
  public BComplex getContainer() { return container; }
  public Property getProperty() { return property != null && property.isProperty() ? property.asProperty() : null; }
  public Slot getSlotInComponent() { return property; }

  /** The properties from the target's component down to the target property. */
  public Property[] getPropertyPathInComponent()
  {
    List<Property> path = new ArrayList<>();
    if (property != null) path.add(getProperty());
    for (BComplex c = container; c != null && c != getComponent(); c = c.getParent()) path.add(0, c.getPropertyInParent());
    return path.toArray(new Property[0]);
  }

  /** The target, or the component holding the target property. */
  public BComponent getComponent()
  {
    if (obj instanceof BComponent) return (BComponent)obj;
    for (BComplex c = container; c != null; c = c.getParent())
      if (c instanceof BComponent) return (BComponent)c;
    return base != null ? base.getComponent() : null;
  }

  public BFacets getFacets() { return container != null ? container.getSlotFacets(property) : BFacets.NULL; }
  /**
   * Here every target is readable and write only checks the read-only flag; the real target also
   * checks the user's permissions.
   */
  public boolean canRead() { return true; }
  public BIProtected getSecurityTarget() { return cx -> true; }
  public boolean canWrite() { return container == null || (container.getFlags(property) & Flags.READONLY) == 0; }
  public ViewQuery getViewQuery() { return query != null ? query : base != null ? base.getViewQuery() : null; }
  public BUser getUser() { return base != null ? base.getUser() : null; }
  public String getLanguage() { return base != null ? base.getLanguage() : "en"; }

  private final OrdTarget base;
  private final BObject obj;
  private final BOrd ord;
  final BComplex container;
  final Slot property;
  private final ViewQuery query;
}
