/*
 * Registers the hxContainer JavaScript build: one minified bundle in the hx module, declared as
 * depending on the web editors build.
 */
package com.tridium.hx;

import com.tridium.webeditors.BWebEditorsJsBuild;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.js.BJsBuild;

/**
 * Js build for hxContainer.
 */
public class BHxContainerJsBuild extends BJsBuild
{
  public final static BHxContainerJsBuild INSTANCE = new BHxContainerJsBuild(
    "hxContainer", 
    new BOrd[] { BOrd.make("module://hx/rc/container/hxContainer.built.min.js") },
    new Type[] { BWebEditorsJsBuild.TYPE }
  );

  /**
   * Private, so INSTANCE is the only instance; it passes the module name, file list and dependency
   * types straight to BJsBuild.
   */
  private BHxContainerJsBuild(String module, BOrd[] files, Type[] dependencies)
  {
    super(module, files, dependencies);
  }

//////////////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public final static Type TYPE = Sys.loadType(BHxContainerJsBuild.class);
}
