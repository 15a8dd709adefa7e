/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package com.tridium.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.px.BPxInclude;

/**
 * Keeps the bindings of a widget tree on their targets: one item per ord. Each checkItems
 * resolves what is unresolved, reads every target again and tells the bindings of each item
 * whose value changed.
 */
public class Binder
{
  public Binder(BWidget owner) { this.owner = owner; }

  public synchronized void start(OrdTarget base, OrdTarget target)
  {
    this.base = target;
    isAlive = true;
    collect(owner);
    checkItems();
  }

  private void collect(BWidget w)
  {
    for (BBinding b : w.getBindings())
      if (!b.getOrd().isNull()) items.computeIfAbsent(b.getOrd().toString(), k -> new Item(b.getOrd())).bindings.add(b);
    for (BWidget kid : w.getChildWidgets()) collect(kid);
    if (w instanceof BPxInclude && ((BPxInclude)w).getRootWidget() != null) collect(((BPxInclude)w).getRootWidget());
  }

  public synchronized void stop() { isAlive = false; }

  public synchronized void unresolve()
  {
    for (Item item : items.values()) { item.target = null; item.resolved = false; }
  }

  public synchronized void checkItems()
  {
    if (!isAlive) return;
    for (Item item : items.values())
    {
      boolean wasResolved = item.resolved;
      if (item.removed) continue;
      try { item.target = item.ord.resolve(base.get(), base); }
      catch (Exception e) { item.target = null; item.resolved = false; continue; }
      item.resolved = true;
      if (!wasResolved)
      {
        postResolve(item, new HashMap<>());
        if (item.target == null) continue;
        item.last = null;
      }
      BObject value = item.target.get();
      if (item.last == null || !(value.isSimple() ? value.equals(item.last) : value == item.last))
      {
        item.last = value;
        updateBindings(item.bindings, item.target);
      }
    }
  }

  /** After an item is resolved, before its target is subscribed. */
  protected void postResolve(Item item, HashMap<BComponent, BComponent> toSubscribe) {}

  protected void updateBindings(List<BBinding> bindings, OrdTarget target)
  {
    for (BBinding b : bindings) b.targetChanged(target);
  }

  public class Item
  {
    Item(BOrd ord) { this.ord = ord; }
    public OrdTarget getTarget() { return target; }
    public void removeTarget() { target = null; removed = true; }
    final BOrd ord;
    final List<BBinding> bindings = new ArrayList<>();
    OrdTarget target;
    BObject last;
    boolean resolved, removed;
  }

  protected boolean isAlive;
  private final BWidget owner;
  private OrdTarget base;
  private final Map<String, Item> items = new LinkedHashMap<>();
}
