package com.tridium.hx;

import javax.baja.naming.OrdTarget;
import javax.baja.sys.Context;
import javax.baja.web.BIWebProfile;
import javax.baja.web.WebOp;

/**
 * HxHyperlinkInfo finds the web request behind a context.
 */
public final class HxHyperlinkInfo
{
  /**
   * This class holds only static helpers and is never instantiated.
   */
  private HxHyperlinkInfo() {}

  /**
   * The web profile of the request the context belongs to, or null outside a request.
   */
  public static BIWebProfile getProfile(Context cx)
  {
    // The walk goes out through each OrdTarget's base and stops at the first WebOp. Any context
    // that is not an OrdTarget ends the walk and gives null.
    for (Context c = cx; c instanceof OrdTarget; c = ((OrdTarget)c).getBase())
      if (c instanceof WebOp) return ((WebOp)c).getProfile();
    return null;
  }
}
