package com.tridium.hx.progress;

import javax.baja.hx.BHxView;
import javax.baja.hx.Command;
import javax.baja.hx.Dialog;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;

/**
 * Allow to run a Job and display the progress.
 */
public final class HxProgressJobDialog
        extends Dialog {

    private CancelEvent cancelEvent;

    private String title;
    private IHxProgressDialogParent parent;

    private static final String JOB_NAME = "job";
    private static final String EVENT_NAME = "job-event-id";

    /**
     * Private constructor.
     */
    private HxProgressJobDialog(String title, BHxView view, IHxProgressDialogParent parent, Command handler) {
        super(title, handler);
        this.title = title;
        this.parent = parent;

        // The cancel command is registered with the view when the dialog is built. ProgressCancel
        // takes its invoke code from this field, so the Cancel button reaches CancelEvent.handle.
        view.registerEvent(cancelEvent = new CancelEvent(view));
    }

    /**
     * Get the title.
     */
    public String getTitle() {
        return title;
    }

    @Override
    public void writeContent(HxOp op) throws Exception {
        // Each time the content is written, a new job is submitted before any markup. The job's
        // handle ord is what the browser posts back on every poll.
        HtmlWriter out = op.getHtmlWriter();

        // submit the job
        BJob job = parent.submitJob(this, op);

        // setup the progress bar
        out.w("<div class='progressJobDialog-outer'>");
        out.w("<div class='progressJobDialog'>");
        out.w("<div id='")
                .w(op.scope("progbar"))
                .w("' class='progressJobDialog-bar'></div>");
        out.w("</div>");

        // draw it
        out.w("</div>");

        // startup function to add the handle to the form value and setup
        // for refreshing (the job might already be done)
        StringBuffer buff = new StringBuffer();

        // setup the form value for javascript polling
        String value = job.getHandleOrd().toString();
        String name = op.scope(JOB_NAME);

        // The job ord and the handler id are stored as form values and added to the poll. Every
        // poll then posts both back to updateContent.
        buff.append("hx.setFormValue('").append(name).append("'").append(", '").append(value).append("');");
        buff.append("hx.addFormElementToPoll('").append(name).append("');");

        // setup the form value for javascript polling
        String eventName = op.scope(EVENT_NAME);
        buff.append("hx.setFormValue('").append(eventName).append("'").append(", '")
                .append(getHandler().getId()).append("');");
        buff.append("hx.addFormElementToPoll('").append(eventName).append("');");

        buff.append("hx.poll();");

        // draw the javascript method
        op.addOnload(buff.toString());
    }

    /**
     * Handler to update the dialog details and progress
     */
    public void updateContent(HxOp op) throws Exception {
        // if this event id is not from us, just return
        String eventId = op.getFormValue(EVENT_NAME);
        // A poll with no event id, or with another handler's id, belongs to some other dialog and
        // is ignored.
        if (eventId == null) {
            return;
        } else if (!eventId.equals(getHandler().getId())) {
            return;
        }

        // look up the job from the form value
        String ordStr = op.getUnsafeFormValue(JOB_NAME);
        if (ordStr == null) {
            // job was already removed
            return;
        }

        BOrd jobOrd = BOrd.make(ordStr);

        BJob job = null;
        try {
            // The ord is resolved against the op's target first. If that throws, it is resolved
            // against the station, and an exception from that second attempt propagates.
            job = (BJob)jobOrd.get(op.get());
        }
        catch (Exception e) {
            job = (BJob)jobOrd.get(Sys.getStation());
        }

        // if the job is complete, then be done
        if (job.getJobState().isComplete()) {
            // remove handler from javascript poll
            stopProgressBar(op);

            // By default this is a FailureDialog that opens only when the job failed.
            // setJobCompleteHandler can replace it, or set it to null so that nothing happens on
            // completion.
            if(jobCompleteHandler != null)
            {
                //Now we'll invoke our handler if we have one.
                jobCompleteHandler.invoke(job, op);
            }
        }

        // otherwise update the progress bar
        else
        {
            int progress = job.getProgress();
            // Negative progress is clamped to 0 so the bar never gets a negative width. Values
            // above 100 are written unchanged.
            if (progress < 0) {
                progress = 0;
            }
            HtmlWriter out = op.getHtmlWriter();
            // the dialog may already be closed before the job finishes,
            // so only touch the bar if it still exists
            out.w("var elem = document.getElementById('").w(op.scope("progbar")).w("');");
            out.w("if (elem != null) elem.style.width='").w(progress).w("%';");
        }
    }

    /**
     * Do not allow a user to Ok.
     */
    public Command[] getCommands() {
        return new Command[]{new ProgressCancel()};
    }

    /**
     * Make the event for this dialog.
     */
    public static ProgressEvent makeProgress(String title, BHxView view, IHxProgressDialogParent parent) {
        return new ProgressEvent(title, view, parent);
    }

    /**
     * Command used to open the dialog.
     */
    public static class ProgressEvent
            extends Command {

        private HxProgressJobDialog dlg;

        /**
         * Constructor.
         */
        public ProgressEvent(String title, BHxView view, IHxProgressDialogParent parent) {
            super(view);
            dlg = new HxProgressJobDialog(title, view, parent, this);
        }

        /**
         * Handle the event.
         */
        public void handle(HxOp op) throws Exception {
            // The first request opens the dialog. Later submits of the dialog's form only refresh
            // it.
            if (!dlg.isSubmit(op)) {
                dlg.open(op);
            }

            // refresh the dialog content
            else {
                refresh(op);
            }
        }

        /**
         * Sets a  handler for when the Job is complete.
         * @param jobCompleteHandler
         */
        public void setJobCompleteHandler(IJobCompleteHandler jobCompleteHandler) {
            dlg.jobCompleteHandler = jobCompleteHandler;
        }

        /**
         * get the underlying dialog
         */
        public HxProgressJobDialog getDialog() {
            return dlg;
        }
    }

    /**
     * Handler for the cancel button.
     */
    private class CancelEvent
            extends Command {

        /**
         * Constructor
         */
        private CancelEvent(BHxView owner) {
            super(owner);
        }

        /**
         * Handle the cancel.
         */
        public void handle(HxOp op) throws Exception {
            BOrd jobOrd = BOrd.make(op.getUnsafeFormValue(JOB_NAME));
            BJob job = null;
            try {
                job = (BJob)jobOrd.get(op.get());
            }
            catch (Exception e) {
                job = (BJob)jobOrd.get(Sys.getStation());
            }

            job.cancel();
            // Polling right away lets updateContent pick up the job's state after the cancel.
            op.getHtmlWriter().w("hx.poll();");
        }
    }

    /**
     * Just a cancel.
     */
    private class ProgressCancel extends Dialog.Cancel {

        public ProgressCancel() {
            super();
        }

        /**
         * Get the display name of the command.
         */
        public String getDisplayName(HxOp op) {

            return Lexicon.make("hx", op).getText("cancel");
        }

        /**
         * Get the invoke code for the command.
         */
        public String getInvokeCode(HxOp op) {
            return cancelEvent.getInvokeCode(op);
        }

    }


    /**
     * Stop the progress bar.
     */
    private void stopProgressBar(HxOp op) throws Exception {
        HtmlWriter out = op.getHtmlWriter();
        // remove form elements
        String name = op.scope(JOB_NAME);
        out.w("hx.removeFormElementFromPoll('").w(name).w("');");
        String eventName = op.scope(EVENT_NAME);
        out.w("hx.removeFormElementFromPoll('").w(eventName).w("');");
        // The dialog is closed only while its progress bar element still exists, so a dialog the
        // user already closed is left alone.
        out.w("if(document.getElementById('").w(op.scope("progbar")).w("') != null)");
        out.w("hx.closeDialog(null,null,null);");
    }

    private static class FailureDialog extends Dialog implements
            IJobCompleteHandler
    {
        /**
         * Private constructor.
         */
        private FailureDialog(Command cmd) {
            super("Error", cmd);
        }

        /**
         * Render the contents.
         */
        protected void writeContent(HxOp op) throws Exception {
            HtmlWriter out = op.getHtmlWriter();
            out.w("<img src='module://icons/x32/error.png' alt='failed'/> "); // NOTE: there is a space at the end
            out.w("Task failed!");
        }

        /**
         * Do not allow a user to Ok.
         */
        public Command[] getCommands() {
            return new Command[]{getHandler()};
        }

        public void invoke(BJob job, HxOp op) throws Exception
        {
            // Only the failed state opens this dialog. Every other completed state shows nothing.
            if(job.getJobState().equals(BJobState.failed))
            {
                open(op);
            }
        }
    }

    /**
     * Ok keeps Cancel's behaviour and changes only the label, so the failure dialog just closes.
     */
    private class Ok extends Cancel
    {
        public String getDisplayName(HxOp op){
            return Lexicon.make("hx", op).getText("ok");
        }
    }

    /**
     * Parent which submits the job shown by the dialog.
     */
    public interface IHxProgressDialogParent
    {
        //Allows for submission of a new Job.
        BJob submitJob(HxProgressJobDialog dialog, HxOp op);
    }

    public interface IJobCompleteHandler
    {
        //Handle what action to take when Job is complete.
        void invoke(BJob job, HxOp op) throws Exception;
    }

    /**
     * Each dialog gets its own failure dialog as the default completion handler.
     */
    private IJobCompleteHandler jobCompleteHandler = new FailureDialog(new Ok());
}
