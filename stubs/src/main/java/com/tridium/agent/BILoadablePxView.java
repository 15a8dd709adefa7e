/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package com.tridium.agent;

import javax.baja.sys.BAbsTime;

public interface BILoadablePxView
{
  boolean isPxViewModified(BAbsTime since);
}
