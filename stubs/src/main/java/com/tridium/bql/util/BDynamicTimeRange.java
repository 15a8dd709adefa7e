/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package com.tridium.bql.util;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A time range of a type relative to now, or a timeRange with fixed start and end (either may be null). */
public final class BDynamicTimeRange extends BSimple
{
  public static final BDynamicTimeRange DEFAULT = make(BDynamicTimeRangeType.today);

  public static BDynamicTimeRange make(BDynamicTimeRangeType type) { return new BDynamicTimeRange(type, BAbsTime.NULL, BAbsTime.NULL); }
  public static BDynamicTimeRange make(BAbsTime start, BAbsTime end) { return new BDynamicTimeRange(BDynamicTimeRangeType.timeRange, start, end); }
  private BDynamicTimeRange(BDynamicTimeRangeType type, BAbsTime start, BAbsTime end) { this.type = type; this.start = start; this.end = end; }

  public BDynamicTimeRangeType getRangeType() { return type; }
  public BAbsTime getFixedStartTime() { return start; }
  public BAbsTime getFixedEndTime() { return end; }
  public BAbsTime getStartTime(BAbsTime now) { return type == BDynamicTimeRangeType.timeRange ? start : type.time(false, now); }
  public BAbsTime getEndTime(BAbsTime now) { return type == BDynamicTimeRangeType.timeRange ? end : type.time(true, now); }

  /** "type", or "timeRange;start;end" with the ends encoded as times. */
  public String encodeToString()
  {
    return type != BDynamicTimeRangeType.timeRange ? type.getTag() : type.getTag() + ";" + start.encodeToString() + ";" + end.encodeToString();
  }
  public BSimple decodeFromString(String s)
  {
    String[] p = s.split(";");
    if (p.length == 1) return make(BDynamicTimeRangeType.make(p[0]));
    return make((BAbsTime)BAbsTime.NULL.decodeFromString(p[1]), (BAbsTime)BAbsTime.NULL.decodeFromString(p[2]));
  }

  public static final Type TYPE = Sys.loadType(BDynamicTimeRange.class);
  private final BDynamicTimeRangeType type;
  private final BAbsTime start, end;
}
