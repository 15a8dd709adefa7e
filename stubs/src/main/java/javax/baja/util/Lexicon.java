/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.util;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;

/** A module's localized texts, read from the properties file "MODULE.lexicon" on the classpath. */
public class Lexicon
{
  public static Lexicon make(String module) { return new Lexicon(module); }
  /**
   * The context is ignored here; the real lexicon takes its language from it.
   */
  public static Lexicon make(String module, Context cx) { return new Lexicon(module); }
  /** The lexicon of the module the class belongs to. */
  public static Lexicon make(Class<?> cls) { return new Lexicon(Sys.getModuleName(cls)); }

  protected Lexicon(String module)
  {
    try (InputStream in = Lexicon.class.getResourceAsStream("/" + module + ".lexicon"))
    {
      if (in != null) props.load(in);
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("lexicon " + module, e);
    }
  }

  /** The text, or the key itself when the lexicon has none. */
  public String getText(String key) { return props.getProperty(key, key); }
  public String getText(String key, Object[] args) { return MessageFormat.format(getText(key), args); }

  private final Properties props = new Properties();
}
