// Stand-in for ADF Faces' RichTable: shows a tree binding's rows; its selection is the iterator's
// current row. A row's key is its row key; the table keeps a current row (setRowIndex, setRowKey) and
// its set of selected keys.
package oracle.adf.view.rich.component.rich.data;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponentBase;

import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;

import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.RowKeySetImpl;
import org.apache.myfaces.trinidad.model.SortableModel;

public class RichTable extends UIComponentBase {
    private JUCtrlHierBinding value;
    private final RowKeySet selectedRowKeys = new RowKeySetImpl();
    private Object rowKey;

    public String getFamily() { return "oracle.adf.RichTable"; }

    public void setValue(JUCtrlHierBinding value) { this.value = value; }

    /** The table's rows, a node binding each. */
    public CollectionModel getValue() {
        List<JUCtrlHierNodeBinding> nodes = new ArrayList<>();
        for (Row row : value != null ? value.getIteratorBinding().getAllRowsInRange() : new Row[0]) {
            nodes.add(new JUCtrlHierNodeBinding(value, row));
        }
        return new SortableModel(nodes);
    }

    public int getRowCount() { return getValue().getRowCount(); }

    public Object getSelectedRowData() {
        Row row = value != null ? value.getIteratorBinding().getCurrentRow() : null;
        return row != null ? new JUCtrlHierNodeBinding(value, row) : null;
    }

    public RowKeySet getSelectedRowKeys() { return selectedRowKeys; }

    public Object getRowKey() { return rowKey; }

    public void setRowKey(Object rowKey) { this.rowKey = rowKey; }

    /** Makes the index-th row current; no row for an index out of range. */
    public void setRowIndex(int index) {
        Row[] rows = value != null ? value.getIteratorBinding().getAllRowsInRange() : new Row[0];
        rowKey = index >= 0 && index < rows.length ? rows[index].getKey() : null;
    }

    /** The node binding of the current row, or null. */
    public Object getRowData() {
        for (Row row : value != null && rowKey != null ? value.getIteratorBinding().getAllRowsInRange() : new Row[0]) {
            if (row.getKey().equals(rowKey)) {
                return new JUCtrlHierNodeBinding(value, row);
            }
        }
        return null;
    }
}
