package com.tridium.hx.fieldeditors;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;

import javax.baja.hx.BHxFieldEditor;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BHxAbsTimeFE edits a BAbsTime as a date field and a time field, named op.scope("date")
 * and op.scope("time"); they are disabled when the op can't write.
 */
public class BHxAbsTimeFE
  extends BHxFieldEditor
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHxAbsTimeFE.class);

  public static final BHxAbsTimeFE INSTANCE = new BHxAbsTimeFE();

  protected BHxAbsTimeFE() {}

  public void write(HxOp op) throws Exception
  {
    BAbsTime time = (BAbsTime)op.get();
    // A null time writes both fields empty.
    OffsetDateTime t = time.isNull() ? null : time.toDateTime();
    HtmlWriter out = op.getHtmlWriter();
    input("date", "date", t == null ? "" : t.toLocalDate().toString(), op);
    out.w(" ");
    // Nanoseconds are dropped, so 13:05:07.250 shows as "13:05:07". LocalTime leaves out zero
    // seconds, so 13:05:00 shows as "13:05".
    input("time", "time", t == null ? "" : t.toLocalTime().withNano(0).toString(), op);
  }

  private void input(String type, String name, String value, HxOp op)
  {
    HtmlWriter out = op.getHtmlWriter();
    // step='1' lets the browser accept seconds in the time field.
    out.w("<input type='").w(type).w("' step='1' ").attr("id", op.scope(name)).w(" ")
       .attr("name", op.scope(name)).w(" ").attr("value", value);
    if (!op.canWrite()) out.w(" disabled='disabled'");
    out.w("/>");
  }

  /**
   * Enables or disables the fields as the op can write or not.
   */
  public void update(HxOp op) throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    // This writes script that sets each field's disabled state, "true" when the op cannot write.
    for (String name : new String[] { "date", "time" })
      out.w("document.getElementById('").w(op.scope(name)).w("').disabled=").w(!op.canWrite()).w(";");
  }

  /**
   * The time of the posted date and time in the host's time zone; the null time when both are empty.
   * @throws IllegalArgumentException when they can't be parsed.
   */
  public BObject save(HxOp op) throws Exception
  {
    // Only two empty fields give the null time. If just one field is empty, its parse fails and an
    // IllegalArgumentException is thrown.
    if ("".equals(op.getFormValue("date")) && "".equals(op.getFormValue("time"))) return BAbsTime.NULL;
    try
    {
      LocalDateTime t = LocalDateTime.of(LocalDate.parse(op.getFormValue("date")), LocalTime.parse(op.getFormValue("time")));
      // The local time is taken in the host's zone. A time that falls in a daylight-saving gap is
      // moved forward by the length of the gap.
      return BAbsTime.make(t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }
    catch (DateTimeException e)
    {
      // The parse message is kept, so callers see why the text was rejected.
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }
}
