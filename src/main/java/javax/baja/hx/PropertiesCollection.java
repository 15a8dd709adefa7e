package javax.baja.hx;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * PropertiesCollection gathers name/value pairs and writes the JavaScript that sets them on
 * a DOM element: its style (Styles), the element itself (Properties) or its event handlers
 * (Events).
 */
public abstract class PropertiesCollection
{
  /**
   * The value is escaped and single-quoted, except in Events, whose quote wraps it in a handler
   * function instead.
   */
  public void add(String name, String value) { values.put(name, quote(value)); }

  /**
   * Adds a value that is quoted but not escaped, for values such as CSS gradients.
   */
  public void addUnsafe(String name, String value) { values.put(name, "'" + value + "'"); }

  /**
   * Appends to the value, separated by a space (class names).
   */
  public void append(String name, String value)
  {
    // This relies on the stored value ending in a quote. 'a' appended with b gives 'a b'.
    String old = values.get(name);
    if (old == null) add(name, value);
    else values.put(name, old.substring(0, old.length() - 1) + " " + escape(value) + "'");
  }

  public void write(HxOp op) { write(op.getPath(), op); }

  public void write(String elementId, HxOp op)
  {
    // Nothing is written for an empty collection.
    if (values.isEmpty()) return;
    StringBuilder js = new StringBuilder();
    // The function returns early when no element has the id.
    js.append("(function(e){if(!e)return;");
    for (Map.Entry<String, String> v : values.entrySet())
      js.append(target()).append(v.getKey()).append('=').append(v.getValue()).append(';');
    js.append("})(document.getElementById('").append(escape(elementId)).append("'));");
    op.getHtmlWriter().w(js.toString());
  }

  abstract String target();

  String quote(String value) { return "'" + escape(value) + "'"; }

  static String escape(String s)
  {
    // '<' becomes \x3c, so a value containing "</script>" can't end the script element. '\r' is
    // dropped and '\n' becomes \n.
    return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "").replace("<", "\\x3c");
  }

  /**
   * The LinkedHashMap writes in first-add order. Adding a name again replaces its value but keeps
   * its place.
   */
  final Map<String, String> values = new LinkedHashMap<>();

  public static class Styles extends PropertiesCollection
  {
    String target() { return "e.style."; }
  }

  public static class Properties extends PropertiesCollection
  {
    String target() { return "e."; }
  }

  public static class Events extends PropertiesCollection
  {
    String target() { return "e."; }
    /**
     * Event code is placed in the handler unescaped.
     */
    String quote(String code) { return "function(event){" + code + "}"; }
  }
}
