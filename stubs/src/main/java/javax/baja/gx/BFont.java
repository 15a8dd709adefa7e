/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A font, encoded like "bold italic underline 12pt Tahoma"; ascent and descent are 0.8 and 0.2 of the size. */
public final class BFont extends BSimple
{
  public static final BFont DEFAULT = make("Tahoma", 11, false, false, false);
  public static final BFont NULL = make("null", 0, false, false, false);
  public static BFont make(String name, double size, boolean bold, boolean italic, boolean underline) { return new BFont(name, size, bold, italic, underline); }
  private BFont(String name, double size, boolean bold, boolean italic, boolean underline)
  {
    this.name = name; this.size = size; this.bold = bold; this.italic = italic; this.underline = underline;
  }

  public String getName() { return name; }
  public double getSize() { return size; }
  public boolean isBold() { return bold; }
  public boolean isItalic() { return italic; }
  public boolean isUnderline() { return underline; }
  public boolean isNull() { return this == NULL; }
  public double getAscent() { return size * 0.8; }
  public double getDescent() { return size * 0.2; }
  public double getHeight() { return getAscent() + getDescent(); }
  /**
   * Width is estimated as 0.6 of the size per character, so "hello" at 10pt measures 5 × 10 × 0.6
   * = 30, whatever the glyphs are; this stub reads no font metrics, unlike the host's font, which
   * measures the actual glyphs.
   */
  public double width(String text) { return text.length() * size * 0.6; }

  public String encodeToString()
  {
    if (isNull()) return "null";
    return (bold ? "bold " : "") + (italic ? "italic " : "") + (underline ? "underline " : "") + (size == (int)size ? Integer.toString((int)size) : Double.toString(size)) + "pt " + name;
  }
  public BSimple decodeFromString(String s)
  {
    if (s.equals("null")) return NULL;
    boolean b = false, i = false, u = false;
    double pt = 11;
    String[] words = s.trim().split("\\s+");
    int w = 0;
    for (; w < words.length; w++)
    {
      if (words[w].equals("bold")) b = true;
      else if (words[w].equals("italic")) i = true;
      else if (words[w].equals("underline")) u = true;
      else if (words[w].endsWith("pt")) pt = Double.parseDouble(words[w].substring(0, words[w].length() - 2));
      else break;
    }
    return make(String.join(" ", java.util.Arrays.copyOfRange(words, w, words.length)), pt, b, i, u);
  }

  public static final Type TYPE = Sys.loadType(BFont.class);
  private final String name;
  private final double size;
  private final boolean bold, italic, underline;
}
