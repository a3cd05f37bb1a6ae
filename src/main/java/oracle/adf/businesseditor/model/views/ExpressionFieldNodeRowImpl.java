package oracle.adf.businesseditor.model.views;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * A node of the expression builder's field trees: an object, or a reference or collection attribute
 * of an object. Its children (attribute Children) are the references and collections of the object
 * it leads to, read from that object's definition when first asked for. A node is keyed by its
 * attribute name.
 */
public class ExpressionFieldNodeRowImpl extends ViewRowImpl {
    public static final String ATTRIBUTE_NAME = "AttributeName";
    public static final String LABEL = "Label";
    public static final String ATTRIBUTE_KIND = "AttributeKind";
    public static final String RELATED_DEF_FULL_NAME = "RelatedDefFullName";
    public static final String CHILDREN = "Children";

    /** The attribute kind of a collection (a row set of another object). */
    public static final int KIND_COLLECTION = 6;
    /** The kind given to the node of the object itself. */
    public static final int KIND_OBJECT = 0;

    private List<ExpressionFieldNodeRowImpl> children;

    /**
     * The node of the object itself.
     */
    public static ExpressionFieldNodeRowImpl forObject(ViewDefImpl def) {
        Object label = def.getProperty("label");
        return new ExpressionFieldNodeRowImpl(def.getName(), label != null ? label.toString() : def.getName(),
                                              KIND_OBJECT, def.getFullName());
    }

    /**
     * The nodes of the references and collections of the object: its attributes that lead to the
     * definition of another object (property otherViewDef).
     */
    public static List<ExpressionFieldNodeRowImpl> accessorsOf(String defFullName) {
        List<ExpressionFieldNodeRowImpl> nodes = new ArrayList<>();
        ViewDefImpl def = defFullName != null ? ViewDefImpl.findDefObject(defFullName) : null;
        for (AttributeDef attr : def != null ? def.getAttributeDefs() : new AttributeDef[0]) {
            String other = relatedDefFullName(attr);
            if (other != null) {
                Object label = attr.getProperty("label");
                nodes.add(new ExpressionFieldNodeRowImpl(attr.getName(), label != null ? label.toString() : attr.getName(),
                                                         attr.getAttributeKind(), other));
            }
        }
        return nodes;
    }

    /**
     * The full name of the object the attribute leads to, or null for a plain attribute (or one that
     * names no known object).
     */
    public static String relatedDefFullName(AttributeDef attr) {
        Object other = attr.getProperty("otherViewDef");
        return other != null && ViewDefImpl.findDefObject(other.toString()) != null ? other.toString() : null;
    }

    private ExpressionFieldNodeRowImpl(String name, String label, int kind, String relatedDefFullName) {
        setAttribute(ATTRIBUTE_NAME, name);
        setAttribute(LABEL, label);
        setAttribute(ATTRIBUTE_KIND, Integer.valueOf(kind));
        setAttribute(RELATED_DEF_FULL_NAME, relatedDefFullName);
    }

    @Override
    public Object getAttribute(String name) {
        if (CHILDREN.equals(name)) {
            if (children == null) {
                children = accessorsOf((String)getAttribute(RELATED_DEF_FULL_NAME));
            }
            return children;
        }
        return super.getAttribute(name);
    }

    @Override
    public Key getKey() {
        return new Key(new Object[] { getAttribute(ATTRIBUTE_NAME) });
    }
}
