// Stand-in for ADF Business Components' PDefViewObject: the persistent customization of a view
// definition, holding its custom attributes (those with the property custom=true).
package oracle.jbo.server;

import oracle.jbo.AttributeDef;

public class PDefViewObject {
    private final RowDef baseDef;

    public PDefViewObject(RowDef baseDef) {
        this.baseDef = baseDef;
    }

    public AttributeDef findAttributeDef(String name) {
        AttributeDef attr = baseDef.findAttributeDef(name);
        return attr != null && "true".equals(String.valueOf(attr.getProperty("custom"))) ? attr : null;
    }
}
