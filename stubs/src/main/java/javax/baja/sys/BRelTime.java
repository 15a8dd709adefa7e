/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

/** A duration in milliseconds. */
public final class BRelTime extends BSimple
{
  public static final BRelTime DEFAULT = new BRelTime(0);
  public static BRelTime make(long millis) { return new BRelTime(millis); }
  private BRelTime(long millis) { this.millis = millis; }
  public long getMillis() { return millis; }
  public BRelTime abs() { return make(Math.abs(millis)); }
  public String encodeToString() { return millis + "ms"; }
  public BSimple decodeFromString(String s) { return make(Long.parseLong(s.replace("ms", ""))); }
  private final long millis;
}
