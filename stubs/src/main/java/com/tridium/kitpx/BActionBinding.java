/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package com.tridium.kitpx;

import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.ui.BBinding;
import javax.baja.ui.enums.BDegradeBehavior;

/**
 * Binds its widget to an action (its ord names the action slot); actionArg, unless empty, is the
 * argument to invoke it with; degradeBehavior says how the widget shows while unbound.
 */
public class BActionBinding extends BBinding
{
  public static final Property actionArg = newProperty(0, BString.DEFAULT);
  public static final Property degradeBehavior = newProperty(0, BDegradeBehavior.none);

  public BValue getActionArg() { return get(actionArg); }
  public BDegradeBehavior getDegradeBehavior() { return (BDegradeBehavior)get(degradeBehavior); }
  public boolean isBound() { return getTarget() != null; }
}
