/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

/** The ordinals and tags of an enum type; get(ordinal) is the enum value. */
public final class BEnumRange
{
  public BEnumRange(BSimple[] values, String[] tags) { this.values = values; this.tags = tags; }
  /**
   * Always 0 to n-1 here; real ranges allow gaps.
   */
  public int[] getOrdinals()
  {
    int[] ords = new int[tags.length];
    for (int i = 0; i < ords.length; i++) ords[i] = i;
    return ords;
  }
  public String getTag(int ordinal) { return tags[ordinal]; }
  public BSimple get(int ordinal) { return values[ordinal]; }
  private final BSimple[] values;
  private final String[] tags;
}
