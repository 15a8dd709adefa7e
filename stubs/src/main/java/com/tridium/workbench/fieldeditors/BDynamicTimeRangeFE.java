/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package com.tridium.workbench.fieldeditors;

import com.tridium.bql.util.BDynamicTimeRange;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/** The workbench editor of a time range: holds the value loaded into it. */
public class BDynamicTimeRangeFE extends BWbFieldEditor
{
  public void doLoadValue(BDynamicTimeRange value, Context cx) { this.value = value; }
  /** Marks the editor changed; nothing watches it in this host. */
  public void setModified() {}
  public BObject getCurrentValue() { return value; }
  private BDynamicTimeRange value = BDynamicTimeRange.DEFAULT;
}
