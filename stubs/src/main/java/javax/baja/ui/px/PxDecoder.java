/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.ui.px;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;

import javax.baja.file.BAbstractFile;
import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.ui.BWidget;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Decodes this stand-in's px XML: a px element holding one root widget element. An element's
 * tag is its type spec ("bajaui:Label"); its attributes set frozen properties from their
 * string encoding, "name" names it in its parent and "layout" (x,y,w,h) gives its bounds; child
 * elements are its child widgets and bindings.
 */
public class PxDecoder
{
  public PxDecoder(BIFile file, Context cx) throws Exception { this(file.getNavOrd(), new ByteArrayInputStream(((BAbstractFile)file).read()), cx); }
  public PxDecoder(BOrd ord, InputStream in, Context cx) { this.in = in; }

  public BWidget decodeDocument() throws Exception
  {
    Element px = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    for (Node n = px.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) return (BWidget)decode((Element)n);
    throw new IllegalArgumentException("px without a widget");
  }

  private BComponent decode(Element e) throws Exception
  {
    BComponent c = (BComponent)Sys.getType(e.getTagName()).getInstance();
    NamedNodeMap attrs = e.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      Attr a = (Attr)attrs.item(i);
      if (a.getName().equals("name")) continue;
      if (a.getName().equals("layout"))
      {
        String[] b = a.getValue().split(",");
        ((BWidget)c).setBounds(Double.parseDouble(b[0]), Double.parseDouble(b[1]), Double.parseDouble(b[2]), Double.parseDouble(b[3]));
        continue;
      }
      Property p = c.getProperty(a.getName());
      if (p == null) throw new IllegalArgumentException(e.getTagName() + " has no property " + a.getName());
      c.set(p, ((BSimple)c.get(p)).decodeFromString(a.getValue()));
    }
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element)
        c.add(((Element)n).hasAttribute("name") ? ((Element)n).getAttribute("name") : null, decode((Element)n), null);
    return c;
  }

  private final InputStream in;
}
