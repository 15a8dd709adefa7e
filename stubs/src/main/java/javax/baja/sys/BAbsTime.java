/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;

/** An instant in milliseconds, encoded ISO 8601 with the host's offset; NULL is the null time. */
public final class BAbsTime extends BSimple
{
  public static final BAbsTime NULL = new BAbsTime(0);
  public static final BAbsTime DEFAULT = NULL;
  public static BAbsTime make(long millis) { return millis == 0 ? NULL : new BAbsTime(millis); }
  public static BAbsTime now() { return make(System.currentTimeMillis()); }
  private BAbsTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }
  public boolean isNull() { return this == NULL; }
  public boolean isBefore(BAbsTime t) { return millis < t.millis; }
  public boolean isAfter(BAbsTime t) { return millis > t.millis; }
  public BAbsTime subtract(BRelTime t) { return make(millis - t.getMillis()); }
  /** The time from this to t. */
  public BRelTime delta(BAbsTime t) { return BRelTime.make(t.millis - millis); }
  public OffsetDateTime toDateTime() { return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toOffsetDateTime(); }

  public String encodeToString() { return isNull() ? "null" : toDateTime().toString(); }
  public BSimple decodeFromString(String s) { return s.equals("null") ? NULL : make(OffsetDateTime.parse(s).toInstant().toEpochMilli()); }
  public boolean equals(Object o) { return o instanceof BAbsTime && ((BAbsTime)o).millis == millis; }
  public int hashCode() { return Long.hashCode(millis); }

  public static final Type TYPE = Sys.loadType(BAbsTime.class);
  private final long millis;
}
