// Stand-in for ADF Model's tree node binding: one row of a tree binding, with the node above it (a
// tree's top-level nodes have the tree's root node above them, which has no row and no key).
package oracle.jbo.uicli.binding;

import oracle.jbo.Key;
import oracle.jbo.Row;

public class JUCtrlHierNodeBinding {
    private final JUCtrlHierBinding hierBinding;
    private final Row row;
    private final JUCtrlHierNodeBinding parent;

    public JUCtrlHierNodeBinding(JUCtrlHierBinding hierBinding, Row row) {
        this(hierBinding, row, null);
    }

    public JUCtrlHierNodeBinding(JUCtrlHierBinding hierBinding, Row row, JUCtrlHierNodeBinding parent) {
        this.hierBinding = hierBinding;
        this.row = row;
        this.parent = parent;
    }

    public JUCtrlHierNodeBinding getParent() { return parent; }

    public Key getRowKey() { return row != null ? row.getKey() : null; }

    public Object getAttribute(String name) { return row != null ? row.getAttribute(name) : null; }

    public Object get(Object name) { return getAttribute((String)name); }

    public Row getRow() { return row; }

    public JUCtrlHierBinding getHierBinding() { return hierBinding; }
}
