package oracle.adf.businesseditor.objects;

import java.util.ArrayList;
import java.util.Objects;

import oracle.adf.businesseditor.model.BusinessLogic;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.ViewDefImpl;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Produces the XML report of a business object:
 * <pre>
 * &lt;businessObject fullName=".." name=".." label=".." pluralLabel=".." custom="false" deprecated="false"&gt;
 *   &lt;attributes&gt;
 *     &lt;attribute name=".." type="java.lang.String" label=".."/&gt;
 *   &lt;/attributes&gt;
 *   &lt;businessLogic&gt;
 *     &lt;logic kind="Trigger" name=".." attrName=".." event="BeforeUpdate"/&gt;
 *   &lt;/businessLogic&gt;
 * &lt;/businessObject&gt;
 * </pre>
 * A label, plural label or type that is not defined is left out; custom and deprecated are always
 * written.
 */
public final class ObjectReportGenerator {

    private ObjectReportGenerator() {
    }

    /**
     * Creates the XML report of businessObject.
     * @return an {@link XMLDocument}
     */
    public static Document createXMLDocument(BusinessObject businessObject) {
        Objects.requireNonNull(businessObject, "businessObject");
        XMLDocument doc = new XMLDocument();

        Element root = doc.createElement("businessObject");
        setAttribute(root, "fullName", businessObject.getFullName());
        setAttribute(root, "name", businessObject.getName());
        setAttribute(root, "label", businessObject.getLabel());
        setAttribute(root, "pluralLabel", businessObject.getPluralLabel());
        setAttribute(root, "custom", String.valueOf(businessObject.isCustom()));
        setAttribute(root, "deprecated", String.valueOf(businessObject.isDeprecated()));
        doc.appendChild(root);

        Element attributes = doc.createElement("attributes");
        for (AttributeDef def : businessObject.getAttributes()) {
            Element attribute = doc.createElement("attribute");
            setAttribute(attribute, "name", def.getName());
            setAttribute(attribute, "type", def.getJavaType() != null ? def.getJavaType().getName() : null);
            setAttribute(attribute, "label", BusinessObject.stringProperty(def.getProperty(BusinessObject.LABEL)));
            attributes.appendChild(attribute);
        }
        root.appendChild(attributes);

        Element logic = doc.createElement("businessLogic");
        ViewDefImpl definition = ViewDefImpl.findDefObject(businessObject.getFullName());
        for (BusinessLogic.Item item : definition != null ? BusinessLogic.getItems(definition) : new ArrayList<BusinessLogic.Item>()) {
            Element element = doc.createElement("logic");
            setAttribute(element, "kind", item.kind);
            setAttribute(element, "name", item.name);
            setAttribute(element, "attrName", item.attrName);
            setAttribute(element, "event", item.event);
            logic.appendChild(element);
        }
        root.appendChild(logic);
        return doc;
    }

    /** Sets the XML attribute name unless value is null. */
    private static void setAttribute(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        }
    }
}
