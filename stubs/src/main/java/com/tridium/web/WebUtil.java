/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package com.tridium.web;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import javax.servlet.http.HttpServletRequest;

import javax.baja.agent.AgentFilter;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Type;
import javax.baja.web.BIWebProfile;

public final class WebUtil
{
  /** The URL of an ord: module://m/path is served at /module/m/path, others by the host's /ord. */
  public static String toUri(Context cx, HttpServletRequest req, BOrd ord)
  {
    String s = ord.toString();
    if (s.startsWith("module://")) return "/module/" + s.substring("module://".length());
    return "/ord?ord=" + URLEncoder.encode(s, StandardCharsets.UTF_8);
  }

  /** Agents that the profile can serve; this host's one profile serves every agent. */
  public static class ProfileFilter extends AgentFilter
  {
    public ProfileFilter(BIWebProfile profile, BObject target) {}
    public boolean include(Type agentType) { return true; }
  }
}
