/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package com.tridium.nre.diagnostics;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class DiagnosticUtil
{
  /** Runs the task, logging its time under the key when FINE is on for it. */
  public static void diagnoseIfLoggable(String key, Runnable task)
  {
    long start = System.nanoTime();
    task.run();
    Logger log = Logger.getLogger("diagnostics." + key);
    if (log.isLoggable(Level.FINE)) log.fine(key + " " + (System.nanoTime() - start) / 1000 + " us");
  }
}
