/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.sys.BIcon;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** An image named by ords (module:// or file: urls); the browser loads the pixels. */
public final class BImage extends BSimple
{
  public static final BImage NULL = new BImage(BOrdList.make());
  public static BImage make(BIcon icon) { return icon == null ? null : new BImage(icon.getOrdList()); }
  public static BImage make(String ord) { return new BImage(BOrdList.make(BOrd.make(ord))); }
  private BImage(BOrdList ords) { this.ords = ords; }

  public BOrdList getOrdList() { return ords; }
  public boolean isNull() { return ords.size() == 0; }
  /** Reads the image's size; the browser loads the pixels, so there is nothing to read here. */
  public void syncDimensions() {}
  public String encodeToString() { return ords.toString(); }
  public BSimple decodeFromString(String s) { return make(s); }
  public static final Type TYPE = Sys.loadType(BImage.class);
  private final BOrdList ords;
}
