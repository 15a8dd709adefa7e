/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A task run in the background: submit mounts it in the station and runs it on its own thread;
 * it ends in success, failed (run threw) or canceled.
 */
public abstract class BJob extends BComponent
{
  public static final Property jobState = newProperty(Flags.READONLY, BJobState.unknown);
  public static final Property progress = newProperty(Flags.READONLY, BInteger.make(0));

  public abstract void run(Context cx) throws Exception;

  public BOrd submit(Context cx)
  {
    Sys.getStation().add(null, this);
    setJobState(BJobState.running);
    thread = new Thread(() ->
    {
      BJobState end;
      try { run(cx); end = BJobState.success; }
      catch (Exception e) { end = BJobState.failed; }
      synchronized (this) { if (getJobState() == BJobState.running) setJobState(end); }
    });
    thread.start();
    return getHandleOrd();
  }

  public synchronized void cancel()
  {
    if (getJobState().isComplete()) return;
    setJobState(BJobState.canceled);
    if (thread != null) thread.interrupt();
  }

  public BJobState getJobState() { return (BJobState)get(jobState); }
  public void setJobState(BJobState s) { set(jobState, s); }
  public int getProgress() { return ((BInteger)get(progress)).getInt(); }
  public void setProgress(int percent) { set(progress, BInteger.make(percent)); }

  public static final Type TYPE = Sys.loadType(BJob.class);
  private Thread thread;
}
