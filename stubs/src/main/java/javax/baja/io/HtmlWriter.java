/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.io;

import java.io.PrintWriter;
import java.io.Writer;

/** Writer of HTML: w() writes as is, safe() and attr() escape for HTML. */
public class HtmlWriter extends PrintWriter
{
  public HtmlWriter(Writer out) { super(out); }

  public HtmlWriter w(Object s) { print(s); return this; }
  public HtmlWriter w(String s) { print(s); return this; }
  public HtmlWriter w(int i) { print(i); return this; }
  public HtmlWriter w(long l) { print(l); return this; }
  public HtmlWriter w(double d) { print(d); return this; }
  public HtmlWriter w(boolean b) { print(b); return this; }
  public HtmlWriter w(char c) { print(c); return this; }

  public HtmlWriter safe(Object s) { print(escape(String.valueOf(s))); return this; }

  /** Writes name='value' with the value escaped. */
  public HtmlWriter attr(String name, Object value) { return w(name).w("='").safe(value).w("'"); }

  public static String escape(String s)
  {
    StringBuilder b = new StringBuilder(s.length());
    for (char c : s.toCharArray())
    {
      switch (c)
      {
        case '&': b.append("&amp;"); break;
        case '<': b.append("&lt;"); break;
        case '>': b.append("&gt;"); break;
        case '\'': b.append("&#39;"); break;
        case '"': b.append("&quot;"); break;
        default: b.append(c);
      }
    }
    return b.toString();
  }
}
