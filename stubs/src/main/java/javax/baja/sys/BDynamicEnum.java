/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

public final class BDynamicEnum extends BSimple
{
  public static final BDynamicEnum DEFAULT = new BDynamicEnum("");
  /**
   * Only a tag here; the real one also carries an ordinal and range.
   */
  public static BDynamicEnum make(String tag) { return new BDynamicEnum(tag); }
  private BDynamicEnum(String tag) { this.tag = tag; }
  public String getTag() { return tag; }
  public String encodeToString() { return tag; }
  public BSimple decodeFromString(String s) { return make(s); }
  private final String tag;
}
