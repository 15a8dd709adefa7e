/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package com.tridium.webeditors;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.js.BJsBuild;

public class BWebEditorsJsBuild extends BJsBuild
{
  public static final BWebEditorsJsBuild INSTANCE = new BWebEditorsJsBuild();
  private BWebEditorsJsBuild() { super("webEditors", new BOrd[0], new Type[0]); }
  public static final Type TYPE = Sys.loadType(BWebEditorsJsBuild.class);
}
