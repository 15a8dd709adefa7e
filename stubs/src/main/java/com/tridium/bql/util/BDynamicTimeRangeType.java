/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package com.tridium.bql.util;

import java.time.LocalDate;
import java.time.ZoneId;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The kinds of time range: relative to now, or timeRange with fixed ends. */
public final class BDynamicTimeRangeType extends BSimple
{
  static final String[] TAGS = { "today", "yesterday", "last24Hours", "monthToDate", "yearToDate", "timeRange" };
  static final BDynamicTimeRangeType[] VALUES = new BDynamicTimeRangeType[TAGS.length];
  static { for (int i = 0; i < TAGS.length; i++) VALUES[i] = new BDynamicTimeRangeType(i); }
  static final BEnumRange RANGE = new BEnumRange(VALUES, TAGS);

  public static final BDynamicTimeRangeType today = VALUES[0];
  public static final BDynamicTimeRangeType yesterday = VALUES[1];
  public static final BDynamicTimeRangeType last24Hours = VALUES[2];
  public static final BDynamicTimeRangeType monthToDate = VALUES[3];
  public static final BDynamicTimeRangeType yearToDate = VALUES[4];
  public static final BDynamicTimeRangeType timeRange = VALUES[5];
  public static final BDynamicTimeRangeType DEFAULT = today;

  public static BDynamicTimeRangeType make(String tag)
  {
    for (int i = 0; i < TAGS.length; i++) if (TAGS[i].equals(tag)) return VALUES[i];
    throw new IllegalArgumentException("time range type " + tag);
  }
  private BDynamicTimeRangeType(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }
  public String getTag() { return TAGS[ordinal]; }
  public BEnumRange getRange() { return RANGE; }
  public String encodeToString() { return getTag(); }
  public BSimple decodeFromString(String s) { return make(s); }

  /** Start (end false) or end of this relative range as of now. */
  BAbsTime time(boolean end, BAbsTime now)
  {
    LocalDate day = now.toDateTime().toLocalDate();
    switch (ordinal)
    {
      case 0: return end ? day(day.plusDays(1)) : day(day);
      case 1: return end ? day(day) : day(day.minusDays(1));
      case 2: return end ? now : BAbsTime.make(now.getMillis() - 24 * 3600 * 1000L);
      case 3: return end ? now : day(day.withDayOfMonth(1));
      case 4: return end ? now : day(day.withDayOfYear(1));
      default: return BAbsTime.NULL;
    }
  }
  private static BAbsTime day(LocalDate d) { return BAbsTime.make(d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()); }

  public static final Type TYPE = Sys.loadType(BDynamicTimeRangeType.class);
  private final int ordinal;
}
