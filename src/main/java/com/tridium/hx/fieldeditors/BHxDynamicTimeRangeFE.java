/*
 * Shows and edits a BDynamicTimeRange in a browser Hx view. write emits a select of range types, a
 * span with the resolved start and end, a clock link that opens a dialog, and two hidden inputs
 * holding the fixed start and end millis. The constructor registers three commands: one for a
 * change of type, one that opens and applies the dialog, and one for the dialog's None/Fixed
 * selects. save rebuilds the value from the posted form fields. The keys "timeRangeEditor",
 * "rangeStart", "rangeStop", "startTimeNull", "endTimeNull", "startRange" and "endRange" must
 * match between the writers and the readers.
 */
package com.tridium.hx.fieldeditors;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.bql.util.BDynamicTimeRangeType;
import com.tridium.workbench.fieldeditors.BDynamicTimeRangeFE;

import java.io.Writer;

import javax.baja.gx.BImage;
import javax.baja.hx.BHxFieldEditor;
import javax.baja.hx.BHxView;
import javax.baja.hx.Command;
import javax.baja.hx.Dialog;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 *  BDynamicTimeRangeFE widget view for fox and browsers.
 *
 */

public class BHxDynamicTimeRangeFE
	extends BHxFieldEditor
{

  /**
   * The lexicon module
   */
  private static final Lexicon lex = Lexicon.make("bql");

/////////////////////////////////////////////////////////////////////
//  HxView interface
/////////////////////////////////////////////////////////////////////

  public static final BHxDynamicTimeRangeFE INSTANCE = new BHxDynamicTimeRangeFE();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHxDynamicTimeRangeFE.class);
  
  protected BHxDynamicTimeRangeFE()
  {
    // Each command is stored in its field and registered here, before any write. write and
    // writeContent read these fields to build the JavaScript invoke code.
    registerEvent(changeCommand = new ChangeCommand(this));
    registerEvent(rangeDialogCommand = new RangeDialogCommand(this));
    registerEvent(dialogChangeCommand = new DialogChangeCommand(this));
  }

  /**
   * Write the widget html
   */
  public void write(HxOp op) throws Exception
  {
    // The op target must be a BDynamicTimeRange, or this cast throws ClassCastException.
    BDynamicTimeRange range = (BDynamicTimeRange)op.get();
    BDynamicTimeRangeType rangeType = range.getRangeType();

    // write html
    HtmlWriter out = op.getHtmlWriter();
    // The scoped id keeps several editors on one page apart. save and ChangeCommand read the value
    // back with getFormValue("timeRangeEditor").
    String timeRangeEditorKey = op.scope("timeRangeEditor");
    out.w("<table cellspacing='0' cellpadding='0' width='100%' height='100%' valign='middle'><tr><td>");
    out.w("<select id='").w(timeRangeEditorKey).w("'");
    out.w(" name='").w(timeRangeEditorKey).w("'");
    if (!op.canWrite()) out.w(" disabled='disabled'"); // must grey selector if read only
    out.w(" onchange='").w(changeCommand.getInvokeCode(op)).w("'");
    out.w(">");
    // The options are built from the enum range of the timeRange constant, so each ordinal in that
    // range becomes one option.
    BEnumRange enumrange = BDynamicTimeRangeType.timeRange.getRange();
    int[] ords = enumrange.getOrdinals();
    for (int i = 0; i < ords.length; i++)
    {
      out.w("<option");
      // The option value is the enum tag, which BDynamicTimeRangeType.make turns back into a type
      // in save and ChangeCommand.
      out.w(" value='").w(enumrange.getTag(ords[i])).w("'");
      if (ords[i] == rangeType.getOrdinal()) out.w(" selected='selected'");
      out.w(">");
      out.safe(String.valueOf(enumrange.get(ords[i])));
      out.w("</option>");
    }
    out.w("</select>");
    out.w("<span id='").w(op.scope("timeRangeStr")).w("' style='padding-left: 10px;'>");
    // Both bounds are resolved against the current time, so a relative type shows concrete times
    // as of this render.
    BAbsTime startTime = range.getStartTime(BAbsTime.now());
    BAbsTime stopTime = range.getEndTime(BAbsTime.now());
    // startTime.toString() returns "null" if BAbsTime is created using BAbsTime.make() for HxEngines
    // display ? instead for all HxEngines
    if(startTime.isNull())
    {
      out.w("?");
    }
    else
    {
      out.safe(startTime.toString(op));
    }
    out.w(" ").safe(lex.getText("dynamicTimeRangeFE.to")).w(" ");
    if(stopTime.isNull())
    {
      out.safe("?");
    }
    else
    {
      out.safe(stopTime.toString(op));
    }
    out.w("</span>");
    // ChangeCommand uses the ids of the span and this link to hide them when the selected type is
    // not timeRange.
    out.w("<a style='margin-left: 10px;' id='").w(op.scope("timeRangeIcon")).w("' href='javascript: ").w(rangeDialogCommand.getInvokeCode(op)).w("'>");
    HxUtil.makeImageJS(BImage.make(BIcon.std("clock.png")), "style='border: 0px;'", null, null, op);
    out.w("</a>");
    // The hidden fields carry the fixed bounds as epoch millis. save parses them with
    // Long.parseLong, and RangeDialogCommand overwrites them after the dialog is submitted.
    out.w("<input type='hidden' value='").w(range.getFixedStartTime().getMillis()).w("' id='").w(op.scope("rangeStart")).w("' name='").w(op.scope("rangeStart")).w("'/>");
    out.w("<input type='hidden' value='").w(range.getFixedEndTime().getMillis()).w("' id='").w(op.scope("rangeStop")).w("' name='").w(op.scope("rangeStop")).w("'/>");
    out.w("</td></tr></table>");

    // make sure form values will be included in posts
    Writer onloadWriter = HxUtil.startOnloadWriter(op);
    try
    {
      // out is fetched again after startOnloadWriter, so these lines go through whatever writer
      // the op now returns.
      out = op.getHtmlWriter();
      // Registering the three fields with the poller makes their current values post with each
      // hx.poll request.
      out.w("hx.addFormElementToPoll('"+op.scope("rangeStart") +"');");
      out.w("hx.addFormElementToPoll('"+op.scope("rangeStop") +"');");
      out.w("hx.addFormElementToPoll('"+op.scope("timeRangeEditor") +"');");
    }
    finally
    {
      HxUtil.finishOnloadWriter(onloadWriter, op);
    }
  }

  /**
   * Update the widget html
   */
  public void update(HxOp op) throws Exception
  {
  }

  /**
   * Get the modified value
   */
  public BObject save(HxOp op)
    throws Exception
  {
    // A tag that does not parse into a type makes make() fail, and save propagates the exception.
    BDynamicTimeRangeType rangeType = BDynamicTimeRangeType.make(op.getFormValue("timeRangeEditor"));
    BDynamicTimeRange timeRange = null;
    if (rangeType.equals(BDynamicTimeRangeType.timeRange))
    {
      // A missing field gives BAbsTime.NULL, and a non-numeric value throws NumberFormatException.
      // For example, rangeStart "1000" becomes BAbsTime.make(1000), one second after the epoch.
      BAbsTime start = (op.getFormValue("rangeStart") != null) ? BAbsTime.make(Long.parseLong(op.getFormValue("rangeStart"))) : BAbsTime.NULL;
      BAbsTime stop = (op.getFormValue("rangeStop") != null) ? BAbsTime.make(Long.parseLong(op.getFormValue("rangeStop"))) : BAbsTime.NULL;
      timeRange = BDynamicTimeRange.make(start, stop);
    }
    else
    {
      // Any type other than timeRange keeps only the type; its bounds are resolved later from the
      // clock.
      timeRange = BDynamicTimeRange.make(rangeType);
    }
    return timeRange;
  }

/////////////////////////////////////////////////////////////////////
// Command
/////////////////////////////////////////////////////////////////////

  /** Time range type select has changed */
  private class ChangeCommand extends Command
  {
    public ChangeCommand(BHxView view) { super(view); }
    public void handle(HxOp op) throws Exception
    {
      BDynamicTimeRangeType rangeType = BDynamicTimeRangeType.make(op.getFormValue("timeRangeEditor"));
      HtmlWriter out = op.getHtmlWriter();
      // The text and the dialog link only make sense for a fixed range, so any other type hides
      // them.
      if (rangeType.equals(BDynamicTimeRangeType.timeRange))
      {
        out.w("document.getElementById('").w(op.scope("timeRangeStr")).w("').style.display='';");
        out.w("document.getElementById('").w(op.scope("timeRangeIcon")).w("').style.display='';");
      }
      else
      {
        out.w("document.getElementById('").w(op.scope("timeRangeStr")).w("').style.display='none';");
        out.w("document.getElementById('").w(op.scope("timeRangeIcon")).w("').style.display='none';");
      }
      
      try
      {
        // The rebuilt value is pushed into the workbench editor two bases up and marked modified.
        // If the nesting differs, the cast fails and the exception is dropped, so the poll below
        // is still written.
        BDynamicTimeRange range = (BDynamicTimeRange)save(op);
        // give more flexibility on who is wrapping here...
        BDynamicTimeRangeFE fieldEditor = (BDynamicTimeRangeFE)op.getBase().getBase().get();
        fieldEditor.doLoadValue(range, op);
        fieldEditor.setModified();
      }
      catch(Exception e) {}
      out.w("hx.poll();");
    }
  }

  /** Opens the time range dialog and applies its result */
  private class RangeDialogCommand extends Command
  {
    /**
     * Each command owns one dialog, created with this command so the dialog's submit comes back to
     * handle.
     */
    Dialog dlg;

    public RangeDialogCommand(BHxView view) { super(view); dlg = new TimeRangeDialog(this); }
    public void handle(HxOp op) throws Exception
    {
      // A read-only op neither opens the dialog nor applies it.
      if (!op.canWrite()) return;
      // isSubmit separates the submit round trip from the first click, which falls to dlg.open.
      if (dlg.isSubmit(op))
      {
        BDynamicTimeRange range = null;

        try 
        {
          range = (BDynamicTimeRange)saveContent(op);
        } 
        catch (IllegalArgumentException iae) 
        {
          // A bad dialog entry is reported to the client and range stays null, so none of the page
          // updates below run.
          op.sendError(iae);
        }

        if (range != null)
        {
          HtmlWriter out = op.getHtmlWriter();
          // The hidden inputs are updated in the browser so that a later save or poll posts the
          // new millis.
          out.w("document.getElementById('").w(op.scope("rangeStart")).w("').value=")
            .w(range.getFixedStartTime().getMillis()).w(";");
          out.w("document.getElementById('").w(op.scope("rangeStop")).w("').value=")
            .w(range.getFixedEndTime().getMillis()).w(";");
          StringBuffer buf = new StringBuffer();
          BAbsTime startTime = range.getStartTime(BAbsTime.now());
          BAbsTime stopTime = range.getEndTime(BAbsTime.now());
          // startTime.toString() returns "null" if BAbsTime is created using BAbsTime.make() for HxEngines
          // display ? instead for all HxEngines
          if(startTime.isNull())
          {
            buf.append("?");
          }
          else
          {
            // This text is built with plain toString, not toString(op), and is placed inside a
            // single-quoted JavaScript string below.
            buf.append(range.getStartTime(BAbsTime.now()));
          }
          buf.append(" ").append(lex.getText("dynamicTimeRangeFE.to")).append(" ");
          if(stopTime.isNull())
          {
            buf.append("?");
          }
          else
          {
            buf.append(stopTime);
          }
          out.w("document.getElementById('").w(op.scope("timeRangeStr")).w("').innerHTML='")
            .w(buf.toString()).w("';");

          try
          {
            // give more flexibility on who is wrapping here...
            BDynamicTimeRangeFE fieldEditor = (BDynamicTimeRangeFE)op.getBase().getBase().get();
            fieldEditor.doLoadValue(range, op);
            fieldEditor.setModified();
          }
          catch(Exception e)
          {
            //Ignore... Probably not wrapping the original type
          }

           // The poll posts the updated hidden fields and the select back to the server.
           out.w("hx.poll();");
        }
      }
      else dlg.open(op);
    }
  }
  
  /**
   * A bound stays BAbsTime.NULL when its select posts "null", meaning None. Otherwise the nested
   * time editor parses it under its scoped name. For example, start None and end Fixed give
   * BDynamicTimeRange.make(NULL, end).
   */
  protected BValue saveContent(HxOp op) throws Exception
  {
    BAbsTime start = BAbsTime.NULL;
    BAbsTime end = BAbsTime.NULL;
    if(!"null".equals(op.getFormValue("startTimeNull")))
    {
      // The name "startRange" must match the one writeContent used, so that fwSave reads the same
      // form fields. start here is only the NULL placeholder target.
      HxOp startOp = op.make("startRange", new OrdTarget(op, start));
      start = (BAbsTime)BHxAbsTimeFE.INSTANCE.fwSave(startOp);
    }
    if(!"null".equals(op.getFormValue("endTimeNull")))
    {
      HxOp endOp = op.make("endRange", new OrdTarget(op, end));  
      end = (BAbsTime)BHxAbsTimeFE.INSTANCE.fwSave(endOp);
    }
    BDynamicTimeRange range = BDynamicTimeRange.make(start, end);

    return range;
  }

  
  
  /**
   * Dialog body with None/Fixed selects and a nested BHxAbsTimeFE for each bound. Its fields are
   * read back by saveContent.
   */
  public class TimeRangeDialog extends Dialog
  { 
    public TimeRangeDialog(Command command)
    {
      super(lex.getText("dynamicTimeRangeFE.editTimeRange"), command);
    }
    
    protected void writeContent(HxOp op) throws Exception
    {
      HtmlWriter out = op.getHtmlWriter();
      BDynamicTimeRange range = (BDynamicTimeRange)op.get();
      
      out.w("<table>");
      // startTime First
      BAbsTime start = range.getFixedStartTime().isNull() ? Clock.time() : range.getFixedStartTime(); 
      HxOp startOp = op.make("startRange", new OrdTarget(op, start));
      out.w("<tr>");
        out.w("<td>").safe(lex.getText("dynamicTimeRangeFE.startTime")).w("</td>");
        out.w("<td>");
        // we want start time to be optional
        // show a dropdown list of None or Fixed and enable/disable
        // time range accordingly
        out.w("<select");
        out.w(" onChange='").w(dialogChangeCommand.getInvokeCode(op)).w("'");
        out.w(" id='").w(op.scope("startTimeNull")).w("'");
        if (!op.canWrite()) out.w(" disabled='disabled'"); // must grey selector if read only
        out.w(" name='").w(op.scope("startTimeNull")).w("'>");
        // The time editor is read-only while None is selected; DialogChangeCommand changes this
        // when the select changes.
        startOp.setReadonly(range.getFixedStartTime().isNull());
        if (range.getFixedStartTime().isNull())
        {
          // Only the None option has the value 'null'. The Fixed option has no value attribute, so
          // it posts its label, which saveContent treats as not "null".
          out.w("<option value='null' selected='selected'>").safe( lex.getText("dynamicTimeRangeFE.none")).w("</option>");
          out.w("<option>").safe( lex.getText("dynamicTimeRangeFE.fixed")).w("</option>");
        }
        else
        {
          out.w("<option value='null'>").safe( lex.getText("dynamicTimeRangeFE.none")).w("</option>");
          out.w("<option selected='selected'>").safe( lex.getText("dynamicTimeRangeFE.fixed")).w("</option>");
        }
        out.w("</select></td>");
        out.w("<td>");
        BHxAbsTimeFE.INSTANCE.write(startOp);
        out.w("</td>");
      out.w("</tr>");
      // endTime second
      BAbsTime end = range.getFixedEndTime().isNull() ? Clock.time() : range.getFixedEndTime(); 
      HxOp endOp = op.make("endRange", new OrdTarget(op, end));
      out.w("<tr>");
        out.w("<td>").safe(lex.getText("dynamicTimeRangeFE.endTime")).w("</td>");
        out.w("<td>");
        out.w("<select");
        out.w(" onChange='").w(dialogChangeCommand.getInvokeCode(op)).w("'");
        out.w(" id='").w(op.scope("endTimeNull")).w("'");
        if (!op.canWrite()) out.w(" disabled='disabled'"); // must grey selector if read only
        out.w(" name='").w(op.scope("endTimeNull")).w("'>");
        endOp.setReadonly(range.getFixedEndTime().isNull());
        if (range.getFixedEndTime().isNull())
        {
          out.w("<option value='null' selected='selected'>").safe( lex.getText("dynamicTimeRangeFE.none")).w("</option>");
          out.w("<option>").safe( lex.getText("dynamicTimeRangeFE.fixed")).w("</option>");
        }
        else
        {
          out.w("<option value='null'>").safe( lex.getText("dynamicTimeRangeFE.none")).w("</option>");
          out.w("<option selected='selected'>").safe( lex.getText("dynamicTimeRangeFE.fixed")).w("</option>");
        }
        out.w("</select></td>");
        out.w("<td>");
        BHxAbsTimeFE.INSTANCE.write(endOp);
        out.w("</td>");
      out.w("</tr>");
      out.w("</table>");
    }
  }
  
  
  /**
   * These three command fields are set once, in the constructor.
   */
  ChangeCommand changeCommand;

  RangeDialogCommand rangeDialogCommand;
  
  DialogChangeCommand dialogChangeCommand;

  /** None/Fixed select in the dialog has changed; toggles read-only on the time editors */
  private class DialogChangeCommand extends Command
  {
    public DialogChangeCommand(BHxView view) { super(view); }
    public void handle(HxOp op) throws Exception
    {
      // The editors are re-rendered under the same scoped names used by writeContent, with the
      // current time as the target value. Each is read-only when its select posts "null".
      HxOp startOp = op.make("startRange", new OrdTarget(op, Clock.time()));
      startOp.setReadonly("null".equals(op.getFormValue("startTimeNull")));
      BHxAbsTimeFE.INSTANCE.update(startOp);
      HxOp endOp = op.make("endRange", new OrdTarget(op, Clock.time()));
      endOp.setReadonly("null".equals(op.getFormValue("endTimeNull")));
      BHxAbsTimeFE.INSTANCE.update(endOp);
    }
  }
}
