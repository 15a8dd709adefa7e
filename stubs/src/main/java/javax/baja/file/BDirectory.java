/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.file;

import java.io.File;
import java.util.Arrays;

import javax.baja.nav.BINavNode;
import javax.baja.sys.BIcon;

public class BDirectory extends BAbstractFile implements BIDirectory
{
  BDirectory(File file) { super(file); }
  public BIcon getNavIcon() { return BIcon.std("folder.png"); }

  /** The folder's files and folders by name. */
  public BIFile[] listFiles()
  {
    File[] files = file.listFiles();
    Arrays.sort(files);
    return Arrays.stream(files).map(BFileSpace::make).toArray(BIFile[]::new);
  }
  public BINavNode[] getNavChildren() { return listFiles(); }
}
