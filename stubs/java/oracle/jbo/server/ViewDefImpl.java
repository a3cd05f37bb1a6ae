// Stand-in for ADF Business Components' ViewDefImpl and its definition registry. The host
// application's standard objects are read from hostapp/ViewDefinitions.xml on the classpath.
package oracle.jbo.server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jbo.AttributeDef;
import oracle.jbo.StructureDef;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class ViewDefImpl extends RowDef implements StructureDef {
    private static final String DEFINITIONS = "hostapp/ViewDefinitions.xml";
    private static Map<String, ViewDefImpl> registry;

    public ViewDefImpl(String fullName) {
        super(fullName);
    }

    public String getDefFullName() { return getFullName(); }

    /** The entity definition behind the view definition: the property entity, else the name of the
     *  view's package's entity package and the view's name with EO for VO (only the primary one). */
    public EntityDefImpl getEntityDef(int index) {
        Object entity = getProperty("entity");
        return new EntityDefImpl(entity != null ? entity.toString()
                                 : getFullName().replace(".view.", ".entity.").replaceAll("VO$", "EO"));
    }

    /** The persistent customization: the custom attributes (property custom=true). */
    public PDefRow getPersDef() {
        List<AttributeDef> custom = new ArrayList<>();
        for (AttributeDef attr : getAttributeDefs()) {
            if ("true".equals(String.valueOf(attr.getProperty("custom")))) {
                custom.add(attr);
            }
        }
        return new PDefRow(custom.toArray(new AttributeDef[0]));
    }

    /** An attribute of the definition or of its persistent customization (the custom ones live here too). */
    public AttributeDef findAttrDefIncludingPDef(String name) { return findAttributeDef(name); }

    public static synchronized ViewDefImpl findDefObject(String fullName) {
        return registry().get(fullName);
    }

    /** Every definition of the registry, in the order they were defined. */
    public static synchronized Collection<ViewDefImpl> getDefObjects() {
        return new ArrayList<>(registry().values());
    }

    public static synchronized void addDefObject(ViewDefImpl def) {
        registry().put(def.getFullName(), def);
    }

    public static synchronized void removeDefObject(String fullName) {
        registry().remove(fullName);
    }

    /** Reads the definitions file again, dropping definitions added since (an application start). */
    public static synchronized void reload() {
        registry = load();
    }

    private static Map<String, ViewDefImpl> registry() {
        if (registry == null) {
            registry = load();
        }
        return registry;
    }

    private static Map<String, ViewDefImpl> load() {
        Map<String, ViewDefImpl> defs = new LinkedHashMap<>();
        try (InputStream in = ViewDefImpl.class.getClassLoader().getResourceAsStream(DEFINITIONS)) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            NodeList objects = root.getElementsByTagName("object");
            for (int i = 0; i < objects.getLength(); i++) {
                Element object = (Element)objects.item(i);
                ViewDefImpl def = new ViewDefImpl(object.getAttribute("fullName"));
                copyProperties(object, def::setProperty, "fullName");
                NodeList attrs = object.getElementsByTagName("attribute");
                for (int j = 0; j < attrs.getLength(); j++) {
                    Element attr = (Element)attrs.item(j);
                    AttributeDefImpl attrDef =
                        new ViewAttributeDefImpl(attr.getAttribute("name"), Class.forName(attr.getAttribute("type")));
                    copyProperties(attr, attrDef::setProperty, "name", "type");
                    def.addAttributeDef(attrDef);
                }
                defs.put(def.getFullName(), def);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the definitions " + DEFINITIONS, e);
        }
        return defs;
    }

    private static void copyProperties(Element element, BiConsumer<String, Object> setter,
                                       String... skip) {
        NamedNodeMap attributes = element.getAttributes();
        outer:
        for (int i = 0; i < attributes.getLength(); i++) {
            String name = attributes.item(i).getNodeName();
            for (String s : skip) {
                if (s.equals(name)) {
                    continue outer;
                }
            }
            setter.accept(name, attributes.item(i).getNodeValue());
        }
    }
}
