/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.job;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The tags here are plain strings, while in the host framework the job state is a frozen enum with
 * ordinals.
 */
public final class BJobState extends BSimple
{
  public static final BJobState unknown = new BJobState("unknown");
  public static final BJobState running = new BJobState("running");
  public static final BJobState canceled = new BJobState("canceled");
  public static final BJobState success = new BJobState("success");
  public static final BJobState failed = new BJobState("failed");
  public static final BJobState DEFAULT = unknown;

  private BJobState(String tag) { this.tag = tag; }
  public boolean isComplete() { return this == canceled || this == success || this == failed; }
  public String encodeToString() { return tag; }
  public BSimple decodeFromString(String s)
  {
    for (BJobState st : new BJobState[] { unknown, running, canceled, success, failed })
      if (st.tag.equals(s)) return st;
    throw new IllegalArgumentException(s);
  }
  public static final Type TYPE = Sys.loadType(BJobState.class);
  private final String tag;
}
