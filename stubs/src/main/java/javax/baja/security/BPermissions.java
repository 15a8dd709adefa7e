/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.security;

public final class BPermissions
{
  public static final BPermissions ALL = new BPermissions(true);
  public static final BPermissions NONE = new BPermissions(false);
  public static BPermissions make(boolean read) { return read ? ALL : NONE; }
  private BPermissions(boolean read) { this.read = read; }
  /**
   * This stub keeps one read bit; the real permissions hold separate bits per level.
   */
  public boolean hasOperatorRead() { return read; }
  private final boolean read;
}
