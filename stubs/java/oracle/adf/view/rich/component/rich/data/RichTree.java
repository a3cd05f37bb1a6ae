// Stand-in for ADF Faces' RichTree: shows a tree binding's nodes; a row key is the path of the node's
// keys from the top level. As in Trinidad, the selected-key set is null until the tree's model is
// first used.
package oracle.adf.view.rich.component.rich.data;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponentBase;

import oracle.jbo.Key;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;

import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.RowKeySetImpl;

public class RichTree extends UIComponentBase {
    private JUCtrlHierBinding value;
    private List<Key> rowKey;
    private RowKeySet selectedRowKeys;

    public String getFamily() { return "oracle.adf.RichTree"; }

    public void setValue(JUCtrlHierBinding value) { this.value = value; }

    public RowKeySet getSelectedRowKeys() { return selectedRowKeys; }

    /** The current node's path, or null. */
    public Object getRowKey() {
        model();
        return rowKey != null ? new ArrayList<>(rowKey) : null;
    }

    @SuppressWarnings("unchecked")
    public void setRowKey(Object key) {
        model();
        rowKey = key != null ? new ArrayList<>((List<Key>)key) : null;
    }

    /** Makes the index-th node of the current node's level current (the top level when none is). */
    public void setRowIndex(int index) {
        model();
        List<Key> parent = rowKey != null && !rowKey.isEmpty() ? rowKey.subList(0, rowKey.size() - 1) : new ArrayList<>();
        List<Key> siblings = value.getChildKeys(parent);
        if (index < 0 || index >= siblings.size()) {
            rowKey = null;
            return;
        }
        List<Key> path = new ArrayList<>(parent);
        path.add(siblings.get(index));
        rowKey = path;
    }

    /** The node binding of the current node, or null. */
    public Object getRowData() {
        model();
        return rowKey != null ? value.findNode(rowKey) : null;
    }

    private void model() {
        if (selectedRowKeys == null) {
            selectedRowKeys = new RowKeySetImpl();
        }
    }
}
