// Stand-in for ADF Model's tree node binding: one row of a tree binding.
package oracle.jbo.uicli.binding;

import oracle.jbo.Row;

public class JUCtrlHierNodeBinding {
    private final JUCtrlHierBinding hierBinding;
    private final Row row;

    public JUCtrlHierNodeBinding(JUCtrlHierBinding hierBinding, Row row) {
        this.hierBinding = hierBinding;
        this.row = row;
    }

    public Row getRow() { return row; }

    public JUCtrlHierBinding getHierBinding() { return hierBinding; }
}
