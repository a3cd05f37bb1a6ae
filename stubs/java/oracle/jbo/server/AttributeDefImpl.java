// Stand-in for ADF Business Components' AttributeDefImpl: an attribute definition with its properties.
package oracle.jbo.server;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;

public class AttributeDefImpl implements AttributeDef {
    private final String name;
    private final Class javaType;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public AttributeDefImpl(String name, Class javaType) {
        this.name = name;
        this.javaType = javaType;
    }

    public String getName() { return name; }
    public Class getJavaType() { return javaType; }
    public Object getProperty(String key) { return properties.get(key); }
    public void setProperty(String key, Object value) { properties.put(key, value); }

    /** From the property "kind"; 0 (persistent) when it is not set. */
    public byte getAttributeKind() {
        Object kind = properties.get("kind");
        return kind != null ? Byte.parseByte(kind.toString()) : 0;
    }

    /** From the property "mandatory". */
    public boolean isMandatory() { return Boolean.parseBoolean(String.valueOf(properties.get("mandatory"))); }

    /** The display hint is the property "displayHint", "Display" when it is not set. */
    public AttributeHints getUIHelper() {
        return locale -> {
            Object hint = properties.get("displayHint");
            return hint != null ? hint.toString() : "Display";
        };
    }
}
