/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.web;

public class UserAgent
{
  public UserAgent(String header) { this.header = header == null ? "" : header; }
  public boolean isIE() { return header.contains("MSIE") || header.contains("Trident/"); }
  private final String header;
}
