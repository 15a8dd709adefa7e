/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.workbench.fieldeditor;

import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;

/** Edits one value; its BWbFieldEditorBinding names where the value is. */
public class BWbFieldEditor extends BWbEditor
{
  /**
   * Always returns BString.DEFAULT in this stub, whatever is being edited, unlike the host
   * framework's editor, which returns the edited value.
   */
  public BObject getCurrentValue() { return BString.DEFAULT; }
  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);
}
