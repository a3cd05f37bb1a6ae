// Stand-in for ADF Business Components' PDefRow: the persistent customization of a row definition
// with the attributes it adds.
package oracle.jbo.server;

import oracle.jbo.AttributeDef;

public class PDefRow {
    private final AttributeDef[] attributeDefs;

    public PDefRow(AttributeDef[] attributeDefs) {
        this.attributeDefs = attributeDefs;
    }

    public AttributeDef[] getAttributeDefs2() { return attributeDefs; }
}
