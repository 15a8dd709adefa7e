/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.naming;

import java.util.LinkedHashMap;
import java.util.Map;

/** The body of a view: query, "typeSpec?name=value;name=value". */
public class ViewQuery
{
  public ViewQuery(String body)
  {
    int q = body.indexOf('?');
    viewId = q < 0 ? body : body.substring(0, q);
    if (q >= 0)
      for (String p : body.substring(q + 1).split(";"))
      {
        int eq = p.indexOf('=');
        if (eq > 0) params.put(p.substring(0, eq), p.substring(eq + 1));
      }
  }
  public String getViewId() { return viewId; }
  public String getParameter(String name, String def) { return params.getOrDefault(name, def); }
  public String getParameter(String name) { return params.get(name); }

  private final String viewId;
  private final Map<String, String> params = new LinkedHashMap<>();
}
