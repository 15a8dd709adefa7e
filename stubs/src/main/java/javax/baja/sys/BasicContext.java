/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

import javax.baja.user.BUser;

public class BasicContext implements Context
{
  public BasicContext(BUser user, String language) { this(user, language, BFacets.NULL); }
  public BasicContext(BUser user, String language, BFacets facets)
  {
    this.user = user; this.language = language; this.facets = facets;
  }
  public BasicContext(Context base, BFacets facets)
  {
    this(base == null ? null : base.getUser(), base == null ? "en" : base.getLanguage(), facets);
  }
  public BFacets getFacets() { return facets; }
  public BUser getUser() { return user; }
  public String getLanguage() { return language; }

  private final BUser user;
  private final String language;
  private final BFacets facets;
}
