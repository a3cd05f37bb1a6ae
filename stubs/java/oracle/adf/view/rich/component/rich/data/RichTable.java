// Stand-in for ADF Faces' RichTable: shows a tree binding's rows; its selection is the iterator's
// current row.
package oracle.adf.view.rich.component.rich.data;

import javax.faces.component.UIComponentBase;

import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;

public class RichTable extends UIComponentBase {
    private JUCtrlHierBinding value;

    public String getFamily() { return "oracle.adf.RichTable"; }

    public void setValue(JUCtrlHierBinding value) { this.value = value; }

    public JUCtrlHierBinding getValue() { return value; }

    public Object getSelectedRowData() {
        Row row = value != null ? value.getIteratorBinding().getCurrentRow() : null;
        return row != null ? new JUCtrlHierNodeBinding(value, row) : null;
    }
}
