/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.file;

import java.io.File;

import javax.baja.naming.UnresolvedOrdException;

/** The host's files: "file:^path" names a file under the root folder. */
public final class BFileSpace
{
  public static void setRoot(File dir) { root = dir; }

  public static BIFile resolve(String body)
  {
    if (!body.startsWith("^")) throw new UnresolvedOrdException("file:" + body);
    File f = new File(root, body.substring(1));
    if (!f.exists()) throw new UnresolvedOrdException("no file " + body);
    return make(f);
  }

  static BIFile make(File f) { return f.isDirectory() ? new BDirectory(f) : f.getName().endsWith(".px") ? new BPxFile(f) : new BDataFile(f); }

  static String path(File f)
  {
    String rel = root.toPath().toAbsolutePath().normalize().relativize(f.toPath().toAbsolutePath().normalize()).toString();
    return rel.replace(File.separatorChar, '/');
  }

  private static File root = new File(".");
}
