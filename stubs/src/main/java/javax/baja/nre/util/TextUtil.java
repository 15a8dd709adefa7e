/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.nre.util;

public final class TextUtil
{
  public static String replace(String s, String from, String to) { return s.replace(from, to); }

  /** The pieces of s between the separators, trimmed. */
  public static String[] split(String s, char sep)
  {
    String[] parts = s.split(java.util.regex.Pattern.quote(String.valueOf(sep)), -1);
    for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
    return parts;
  }
}
