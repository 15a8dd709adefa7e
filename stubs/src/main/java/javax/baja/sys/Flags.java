/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

public final class Flags
{
  public static final int READONLY = 1;
  public static final int TRANSIENT = 2;
  public static final int HIDDEN = 4;
  public static final int SUMMARY = 8;
  public static final int OPERATOR = 16;
  public static final int CONFIRM_REQUIRED = 32;

  private static final String CHARS = "rthsoc";

  public static String encodeToString(int flags)
  {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < CHARS.length(); i++)
      if ((flags & (1 << i)) != 0) s.append(CHARS.charAt(i));
    return s.toString();
  }

  public static int decodeFromString(String s)
  {
    int flags = 0;
    for (char c : s.toCharArray())
    {
      int i = CHARS.indexOf(c);
      if (i < 0) throw new IllegalArgumentException("flag " + c);
      flags |= 1 << i;
    }
    return flags;
  }

  public static boolean isConfirmRequired(BComplex c, Slot s) { return (c.getFlags(s) & CONFIRM_REQUIRED) != 0; }
}
