package oracle.adf.teldetra.view.expressionbuilder;

import oracle.adf.teldetra.view.util.EL;
import oracle.adf.model.BindingContext;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTree;
import oracle.adf.view.rich.component.rich.layout.RichShowDetailItem;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;

import org.apache.myfaces.trinidad.event.DisclosureEvent;
import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySet;

/**
 * Backing bean for the fields tab. It keeps a tree node and the first attribute row selected, and
 * turns each attribute selection into an insert through ExpressionBean.
 */
public class ExpressionBuilderFieldsTree {

    private RichTree tree;
    private RichTable _table;
    private RichShowDetailItem _showDetailItem;

    public ExpressionBuilderFieldsTree() {
    }
    
    public void setTree(RichTree tree) {
        this.tree = tree;
    }

    public RichTree getTree() {
        return tree;
    }

    public void setTable(RichTable table) {
        _table = table;
    }

    public RichTable getTable() {
        return _table;
    }

    public void setShowDetailItem(RichShowDetailItem showDetailItem) {
        _showDetailItem = showDetailItem;
    }

    public RichShowDetailItem getShowDetailItem() {
        return _showDetailItem;
    }

    /**
     * Render the "fields" tab within the expression builder. It is not rendered if model is null or
     * we are in the AttributeValidator use case.
     * Also check to see if the fields tab is disclosed, if so select the first tree node and
     * force a re-render of the list of attributes associatd with the parent node selected.
     * @return
     */
    public boolean isRenderedHookForFieldsTab() {
        // get the expression type if present
        String expressionType = (String) EL.get("#{pageFlowScope.expressionType}");
        // get the model def fullname
        String model = (String) EL.get("#{pageFlowScope.model}");
        // without a model, or for attribute validators, the tab is not rendered at all
        if ((model == null) || "AttributeValidator".equals(expressionType)) {
            return false;
        }
        // If the disclosure listener did not select the first tree node when the tab
        // was disclosed, then do it now.
        if (_showDetailItem.isDisclosed()) {
            // This runs every time the rendered flag is evaluated. So during rendering it can
            // change the selection and execute an operation binding.
            RowKeySet selectedRowKeys = tree.getSelectedRowKeys();
            // A null or empty key set counts as "no selection".
            if (selectedRowKeys == null || selectedRowKeys.isEmpty()) {
                // stash away current selection
                Object origRowKey = tree.getRowKey();
                try {
                    // select the first item
                    tree.setRowIndex(0);
                    Object newKey = tree.getRowKey();
                    // The key set is read again because the earlier value may be null and could
                    // not be added to.
                    selectedRowKeys = tree.getSelectedRowKeys();
                    selectedRowKeys.add(newKey);
                    // trigger refresh of the attribute list
                    refreshAttributeListTable();
                } finally {
                    // restore original node
                    tree.setRowKey(origRowKey);
                }
            }
        }
        return true;
    }

    /**
     * Disclosure listener for the fields tab. If disclosed
     * make sure the first tree node is selected, this will auto-open the list of attributes
     * associated with the parent node (if not already selected).
     * @param de
     */
    public void selectFirstTreeNode(DisclosureEvent de) {
        // These are the same steps as the render hook. Whichever runs first makes the selection,
        // and the other then sees a selected node and does nothing.
        if (de.isExpanded()) {
            RowKeySet selectedRowKeys = tree.getSelectedRowKeys();
            // only select first tree node if one isn't already selected
            if (selectedRowKeys == null || selectedRowKeys.isEmpty()) {
                // the flip side of this is that a user-selected node will be
                // reselected when they close and re-open the disclosed onabject
                // stash away current selection
                Object origRowKey = tree.getRowKey();
                try {
                    // select the first item
                    tree.setRowIndex(0);
                    Object newKey = tree.getRowKey();
                    selectedRowKeys = tree.getSelectedRowKeys();
                    selectedRowKeys.add(newKey);
                    // trigger refresh of the attribute list
                    refreshAttributeListTable();
                } finally {
                    // restore original node
                    tree.setRowKey(origRowKey);
                }
            }
        }
    }

    /**
     * Get the AttributeKind of the tree node that is currently selected. 
     * Returns -1 if no node is selected.
     * @return
     */
    public int getCurrentlySelectedAttributeKind() {
        JUCtrlHierNodeBinding node = getCurrentlySelectedNode();
        if (node != null) {
            // AttributeKind must hold an Integer. A missing value throws on unboxing instead of
            // returning -1.
            return ((Integer) node.get("AttributeKind")).intValue();
        }
        return -1;
    }

    /**
     * Get the label of the currently selected tree node.
     * @return
     */
    public String getCurrentlySelectedAttributeLabel() {
        JUCtrlHierNodeBinding node = getCurrentlySelectedNode();
        if (node != null) {
            return (String) node.get("Label");
        }
        return null;
    }

    /**
     * Get the attribute name of the currently selected node.
     * @return
     */
    public String getCurrentlySelectedAttributeName() {
        JUCtrlHierNodeBinding node = getCurrentlySelectedNode();
        if (node != null) {
            return (String) node.get("AttributeName");
        }
        return null;
    }

    /**
     * Get the fulll derfinition name of the collection attribute represented by the tree node.
     * @return
     */
    public String getCurrentlySelectedCollectionDefFullName() {
        JUCtrlHierNodeBinding node = getCurrentlySelectedNode();
        if (node != null) {
            return (String) node.get("RelatedDefFullName");
        }
        return null;
    }

    /**
     * Get the JUCtrlHierNodeBinding for the node which is currently selected.
     * Return null if no node is currently selected.
     * If node selection mode is multiple, the first selected node is obtained.
     * @return
     */
    public JUCtrlHierNodeBinding getCurrentlySelectedNode() {
        RichTree rt = getTree();
        RowKeySet rks = rt.getSelectedRowKeys();
        // Side effect: the tree's current row is left on the first selected key and is not
        // restored.
        if ((rks != null) && (rks.size() > 0)) {
            // get the first key
            Object opaqueKey = rks.iterator().next();
            // put the key into the tree so we can get the node from the collection model
            rt.setRowKey(opaqueKey);
            // get the node object (should be an JUCtrlHierNodeBinding instance)
            return (JUCtrlHierNodeBinding) rt.getRowData();
        }
        return null;
    }

    public void onTreeSelectionChanged(SelectionEvent selectionEvent) {
        // we need to tell the model who the "current" model is so that attribute list
        // updates correctly
        EL.invokeMethod("#{bindings.FieldsMode.treeModel.makeCurrent}", SelectionEvent.class, selectionEvent);
        // This must follow makeCurrent so the refresh lists the attributes of the newly selected
        // node.
        refreshAttributeListTable();
    }

    /**
     * If called when a tree node is selected we refresh the current list of attributes
     * based on that tree node (also need to do this initally when then disclosed property
     * is set on the fields tab so that the listing of attributes is disclosed). Once we
     * refresh the attributes we auto-select the first attribute because
     * in general the tree nodes in decomposing the model wont be selected
     * by default.
     */
    public void refreshAttributeListTable() {
        // refresh list of attributes based on current model
        BindingContext.getCurrent().getCurrentBindingsEntry().getOperationBinding("refreshAttributeListForDefFields").execute();
        // now that list of attributes has updated, select the first attribute
        if (_table != null) {
            // we need to mimic the fact that the "0" entry in the table was selected
            // working out any object we need to store it away (so we can restore client
            // state afterwards)
            Object oldRowKey = _table.getRowKey();
            // If _table is unbound, the list is still refreshed but nothing is selected or
            // inserted. Otherwise this live key set is cleared and refilled below, and the clone
            // preserves the old keys for the event.
            RowKeySet selectedKeys = _table.getSelectedRowKeys();
            RowKeySet unselectedRows = selectedKeys.clone();
            try {
                // now clear the selection override the clear
                selectedKeys.clear();
                // change client state back to after rendering, we need to worki out the RowKey
                // for the first row in the table
                _table.setRowIndex(0);
                // get the row key
                Object newKey = _table.getRowKey();
                // override the selection to insert our key
                selectedKeys.add(newKey);
            } finally {
                // restore client state
                _table.setRowKey(oldRowKey);
            }
            // create a new selection event using the selections we modified above
            SelectionEvent event = new SelectionEvent(_table, unselectedRows, selectedKeys);
            // invoke the createInsertTextField method which translated the selection above to
            // an insert in the text field
            EL.invokeMethod("#{ExpressionBean.createInsertTextField}", SelectionEvent.class, event);
        }
    }
}
