/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.naming;

import java.util.Arrays;

public final class BOrdList
{
  public static BOrdList make(BOrd... ords) { return new BOrdList(ords); }
  private BOrdList(BOrd[] ords) { this.ords = ords; }
  public int size() { return ords.length; }
  public BOrd get(int i) { return ords[i]; }
  public String toString() { return String.join("\n", Arrays.stream(ords).map(BOrd::toString).toArray(String[]::new)); }
  private final BOrd[] ords;
}
