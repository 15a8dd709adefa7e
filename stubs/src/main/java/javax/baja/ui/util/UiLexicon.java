/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

public class UiLexicon extends Lexicon
{
  public static UiLexicon bajaui() { return BAJAUI; }
  private UiLexicon(String module) { super(module); }
  private static final UiLexicon BAJAUI = new UiLexicon("bajaui");
}
