/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import javax.baja.naming.OrdTarget;
import javax.baja.sys.BComponent;
import javax.baja.user.BUser;

/** One web request on a resolved target: the servlet request and response, user and profile. */
public class WebOp extends OrdTarget
{
  public WebOp(HttpServletRequest req, HttpServletResponse resp, OrdTarget target, BUser user, BIWebProfile profile)
  {
    super(target, target.get());
    this.req = req; this.resp = resp; this.user = user; this.profile = profile;
  }

  public HttpServletRequest getRequest() { return req; }
  public HttpServletResponse getResponse() { return resp; }
  public BIWebProfile getProfile() { return profile; }
  /** The user's settings for this profile. */
  public BComponent getProfileConfig() { return profileConfig; }
  public UserAgent getUserAgent() { return new UserAgent(req.getHeader("User-Agent")); }
  public BUser getUser() { return user; }
  public String getLanguage() { return req.getLocale().getLanguage(); }

  private final HttpServletRequest req;
  private final HttpServletResponse resp;
  private final BUser user;
  private final BIWebProfile profile;
  private final BComponent profileConfig = new BComponent();
}
