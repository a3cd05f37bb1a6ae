// Stand-in for ADF Business Components' row structure definition: full name, attributes, properties.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;

public class RowDef {
    private final String fullName;
    private final List<AttributeDef> attributeDefs = new ArrayList<>();
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public RowDef(String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() { return fullName; }

    public String getName() { return fullName.substring(fullName.lastIndexOf('.') + 1); }

    public AttributeDef[] getAttributeDefs() { return attributeDefs.toArray(new AttributeDef[0]); }

    public void addAttributeDef(AttributeDef def) { attributeDefs.add(def); }

    public void removeAttributeDef(String name) { attributeDefs.remove(findAttributeDef(name)); }

    public AttributeDef findAttributeDef(String name) {
        for (AttributeDef def : attributeDefs) {
            if (def.getName().equals(name)) {
                return def;
            }
        }
        return null;
    }

    public Object getProperty(String key) { return properties.get(key); }
    public void setProperty(String key, Object value) { properties.put(key, value); }
}
