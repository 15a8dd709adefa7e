/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.security.BPermissions;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

/** A file or folder on disk under the file space's root. */
public abstract class BAbstractFile extends BObject implements BIFile
{
  BAbstractFile(File file) { this.file = file; }

  public long getSize() { return file.isDirectory() ? -1 : file.length(); }
  public BAbsTime getLastModified() { return BAbsTime.make(file.lastModified()); }
  public BPermissions getPermissions(Context cx) { return BPermissions.make(file.canRead()); }
  public BObject asObject() { return this; }
  public byte[] read() throws IOException { return Files.readAllBytes(file.toPath()); }

  public String getNavDisplayName(Context cx) { return file.getName(); }
  public String getNavDescription(Context cx) { return null; }
  public BOrd getNavOrd() { return BOrd.make("file:^" + BFileSpace.path(file)); }
  public BINavNode[] getNavChildren() { return new BINavNode[0]; }
  public boolean equals(Object o) { return o instanceof BAbstractFile && ((BAbstractFile)o).file.equals(file); }
  public int hashCode() { return file.hashCode(); }
  public String toString() { return getNavOrd().toString(); }

  final File file;
}
