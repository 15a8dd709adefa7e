/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.file;

import java.io.File;

/** A ".px" file: a px page. */
public class BPxFile extends BDataFile
{
  BPxFile(File file) { super(file); }
}
