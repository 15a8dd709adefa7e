/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.sys;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;

import javax.baja.agent.AgentList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Types, the module registry and the running station. The registry is read from the module
 * registry data files "modules/NAME.xml" of the installed modules:
 * module elements holding type elements (name, class) with agent elements (on = a type spec).
 */
public final class Sys
{
  /** The modules installed in this stand-in host. */
  static final String[] MODULES = { "host", "hx" };

  public static synchronized Type loadType(Class<?> cls)
  {
    Type t = types.get(cls);
    if (t == null)
    {
      String spec = classToSpec.get(cls.getName());
      if (spec == null) spec = getModuleName(cls) + ":" + cls.getSimpleName().replaceFirst("^B(?=[A-Z])", "");
      int colon = spec.indexOf(':');
      types.put(cls, t = new Type(spec.substring(0, colon), spec.substring(colon + 1), cls));
    }
    return t;
  }

  /** The module of a registered class of the same package, else the package name. */
  public static String getModuleName(Class<?> cls)
  {
    for (Map.Entry<String, String> e : classToSpec.entrySet())
      if (e.getKey().startsWith(cls.getPackageName() + ".") && e.getKey().indexOf('.', cls.getPackageName().length() + 1) < 0)
        return e.getValue().substring(0, e.getValue().indexOf(':'));
    return cls.getPackageName();
  }

  /** The type of a "module:Name" spec, or of a class name. */
  public static Type getType(String spec)
  {
    String cls = specToClass.getOrDefault(spec, spec);
    try
    {
      return loadType(Class.forName(cls));
    }
    catch (ClassNotFoundException e)
    {
      throw new BajaRuntimeException("unknown type " + spec);
    }
  }

  /** The agents registered on a type or its supertypes, those on the nearest type first. */
  public static AgentList getAgents(Type target)
  {
    List<Class<?>> ancestors = new ArrayList<>();
    for (Class<?> c = target.getTypeClass(); c != null; c = c.getSuperclass())
    {
      ancestors.add(c);
      addInterfaces(c, ancestors);
    }
    List<Type> agents = new ArrayList<>();
    for (Class<?> c : ancestors)
    {
      String spec = classToSpec.get(c.getName());
      for (String[] a : agentOn)
        if (a[1].equals(spec) && !agents.contains(getType(a[0]))) agents.add(getType(a[0]));
    }
    return new AgentList(agents);
  }
  private static void addInterfaces(Class<?> c, List<Class<?>> list)
  {
    for (Class<?> i : c.getInterfaces())
      if (!list.contains(i)) { list.add(i); addInterfaces(i, list); }
  }

  public static BStation getStation() { return station; }
  public static void setStation(BStation s) { station = s; }

  public static BComponent getService(Type type)
  {
    for (BComponent c : station.getChildComponents())
      if (c.getType().is(type)) return c;
    throw new BajaRuntimeException("no service " + type);
  }

  private static final Map<Class<?>, Type> types = new HashMap<>();
  private static final Map<String, String> specToClass = new LinkedHashMap<>();
  private static final Map<String, String> classToSpec = new HashMap<>();
  private static final List<String[]> agentOn = new ArrayList<>();
  private static BStation station;

  static
  {
    for (String name : MODULES)
    {
      try (InputStream in = Sys.class.getResourceAsStream("/modules/" + name + ".xml"))
      {
        NodeList modules = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("module");
        for (int m = 0; m < modules.getLength(); m++)
        {
          Element module = (Element)modules.item(m);
          NodeList typeList = module.getElementsByTagName("type");
          for (int i = 0; i < typeList.getLength(); i++)
          {
            Element type = (Element)typeList.item(i);
            String spec = module.getAttribute("name") + ":" + type.getAttribute("name");
            specToClass.put(spec, type.getAttribute("class"));
            classToSpec.put(type.getAttribute("class"), spec);
            NodeList on = type.getElementsByTagName("agent");
            for (int j = 0; j < on.getLength(); j++)
              agentOn.add(new String[] { spec, ((Element)on.item(j)).getAttribute("on") });
          }
        }
      }
      catch (Exception e)
      {
        throw new ExceptionInInitializerError(e);
      }
    }
  }
}
