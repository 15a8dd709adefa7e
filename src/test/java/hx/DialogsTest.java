/*
 * Checks the error, success and progress dialogs that views open in the browser through script.
 * BCallerView stands in as a view of another module: it registers one command that opens a
 * progress dialog for a job it submits and one that opens a success dialog. The tests fire either
 * command by posting hx.event with the command's id. The save test instead posts an unparsable
 * date to the default property sheet, and toggles the web service's showStackTrace setting to see
 * both forms of the error dialog. Responses are script, so the markup inside them carries escaped
 * quotes and \x3c in place of <.
 */
package hx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tridium.hx.ErrorDialog;
import com.tridium.hx.progress.HxProgressJobDialog;

import javax.baja.hx.BHxView;
import javax.baja.hx.Command;
import javax.baja.hx.HxOp;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.web.BWebService;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DialogsTest
{
  /** A job that runs until the test lets it end, failing when asked to. */
  public static class BTestJob extends BJob
  {
    /**
     * The loop polls every 5 ms, so the job keeps running until the test sets finish.
     */
    public void run(Context cx) throws Exception
    {
      while (!finish) Thread.sleep(5);
      if (fail) throw new Exception("broken");
    }
    /**
     * volatile, because the test thread writes these flags while the job's own thread reads them.
     */
    volatile boolean finish, fail;
  }

  /** Another module's view: a progress dialog for its job, and a command showing a success dialog. */
  public static class BCallerView extends BHxView implements HxProgressJobDialog.IHxProgressDialogParent
  {
    /**
     * The tests read the command ids and the last submitted job through this one shared instance.
     */
    public static final BCallerView INSTANCE = new BCallerView();
    BCallerView()
    {
      registerEvent(progress = HxProgressJobDialog.makeProgress("Working", this, this));
      registerEvent(success);
    }
    /**
     * Keeps the job it submits so the tests can steer it and read its state after the dialog
     * opens.
     */
    public BJob submitJob(HxProgressJobDialog dialog, HxOp op)
    {
      job = new BTestJob();
      job.submit(op);
      return job;
    }
    final Command progress;
    final Command success = new Command(this)
    {
      public void handle(HxOp op) throws Exception
      {
        // The message carries angle brackets to check that they are escaped, and the ord is where
        // the Done button sends the browser.
        new ErrorDialog.SuccessRefreshDialog("Done", this, "All <saved>", null, BOrd.make("station:|slot:/Point")).open(op);
      }
    };
    BTestJob job;
  }

  static final String VIEW = "view=hx.DialogsTest$BCallerView";
  static HostFixture host;

  @BeforeAll
  static void start() throws Exception
  {
    host = new HostFixture("<component name='WebService' type='web:WebService'/>"
      + "<component name='Point' type='baja:Component'><property name='t' type='baja:AbsTime' value='2026-01-02T03:04:05Z'/></component>");
  }

  @AfterAll
  static void stop() throws Exception { host.close(); }

  @Test
  void failedSaveOpensErrorDialogWithDetailsAsConfigured() throws Exception
  {
    // The date x can't be parsed, so saving property t fails and the response opens an error
    // dialog.
    String body = host.post("station:|slot:/Point", null, "hx.save", "1", "hx.t.date", "x", "hx.t.time", "1").body();
    assertTrue(body.contains("\\x3ccode>javax.baja.workbench.CannotSaveException: Cannot save property &#39;t&#39;.\\x3c/code>"), body);
    // With showStackTrace off, only the exception line is shown, without stack frames.
    assertFalse(body.contains("at com.tridium.hx.BHxPropertySheet.save"), body);

    // The setting is switched back off after the second post because the host, and so the service,
    // lives on for the other tests of this class.
    Sys.getService(BWebService.TYPE).set(BWebService.showStackTrace, BBoolean.TRUE);
    body = host.post("station:|slot:/Point", null, "hx.save", "1", "hx.t.date", "x", "hx.t.time", "1").body();
    assertTrue(body.contains("\\x3cbr/>\tat com.tridium.hx.BHxPropertySheet.save("), body);
    Sys.getService(BWebService.TYPE).set(BWebService.showStackTrace, BBoolean.FALSE);
  }

  @Test
  void successDialogWritesMessageAndDoneButton() throws Exception
  {
    String body = host.post("station:", VIEW, "hx.event", "hx/" + BCallerView.INSTANCE.success.getId()).body();
    assertTrue(body.startsWith("hx.openDialog('Done',"), body);
    assertTrue(body.contains("src=\\'module://icons/x16/job/success.png\\'"), body);
    assertTrue(body.contains("\\x3cb>All &lt;saved&gt;\\x3c/b>"), body);
    assertTrue(body.contains("value=\\'Done\\' onclick=\\'hx.closeDialog(null,null,null);window.location=&quot;/ord?ord=station%3A%7Cslot%3A%2FPoint&quot;;\\'"), body);
  }

  @Test
  void progressDialogFollowsTheJob() throws Exception
  {
    BCallerView view = BCallerView.INSTANCE;
    String opened = host.post("station:", VIEW, "hx.event", "hx/" + view.progress.getId()).body();
    assertTrue(opened.contains("id=\\'hx.progbar\\' class=\\'progressJobDialog-bar\\'"), opened);
    assertTrue(opened.contains("value=\\'Cancel\\' onclick=\\'hx.fireEvent(\"hx\",\"e0\");\\'"), opened);
    // The dialog hands the job to the browser as form value hx.job; each poll posts that value
    // back together with the id of the command that owns the job.
    Matcher m = Pattern.compile("hx.setFormValue\\('hx.job', '([^']*)'\\)").matcher(opened);
    assertTrue(m.find(), opened);
    String job = m.group(1);
    assertTrue(opened.contains("hx.setFormValue('hx.job-event-id', '" + view.progress.getId() + "');"), opened);
    assertEquals(BJobState.running, view.job.getJobState());

    // Progress set on the job shows up on the next poll as a bar 40% wide.
    view.job.setProgress(40);
    String[] poll = { "update", "true", "hx.job", job, "hx.job-event-id", view.progress.getId() };
    assertTrue(host.post("station:", VIEW, poll).body().contains("elem.style.width='40%';"));

    // Cancel answers with nothing but a poll call, and the job is already canceled when the
    // response arrives.
    assertEquals("hx.poll();", host.post("station:", VIEW, "hx.event", "hx/e0", "hx.job", job).body());
    assertEquals(BJobState.canceled, view.job.getJobState());
    String done = host.post("station:", VIEW, poll).body();
    // Once the job has ended, the poll drops hx.job from later polls, and a canceled job is not
    // reported as a failure.
    assertTrue(done.contains("hx.removeFormElementFromPoll('hx.job');"), done);
    assertFalse(done.contains("Task failed!"), done);

    // Opening the dialog again submits a new job, so its hx.job value replaces the old one in the
    // poll fields.
    m = Pattern.compile("hx.setFormValue\\('hx.job', '([^']*)'\\)").matcher(host.post("station:", VIEW, "hx.event", "hx/" + view.progress.getId()).body());
    assertTrue(m.find());
    poll[3] = m.group(1);
    view.job.fail = true;
    view.job.finish = true;
    // The loop waits up to 400 rounds of 5 ms, about two seconds, for the job's thread to complete
    // before polling.
    for (int i = 0; i < 400 && !view.job.getJobState().isComplete(); i++) Thread.sleep(5);
    assertTrue(host.post("station:", VIEW, poll).body().contains("Task failed!"));
  }
}
