/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.file;

import java.io.File;

import javax.baja.sys.BIcon;

public class BDataFile extends BAbstractFile
{
  BDataFile(File file) { super(file); }
  public BIcon getNavIcon() { return BIcon.std("file.png"); }
}
