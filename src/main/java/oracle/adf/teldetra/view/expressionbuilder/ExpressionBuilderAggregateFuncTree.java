package oracle.adf.teldetra.view.expressionbuilder;

import oracle.adf.teldetra.view.util.EL;
import oracle.adf.businesseditor.model.views.ExpressionFieldNodeRowImpl;
import oracle.adf.model.BindingContext;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTree;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySet;

/**
 * Backing bean for the aggregate-function tree and its attribute table. It reads values from the
 * selected tree node and, for kind 6, selects the table's first row on the user's behalf.
 */
public class ExpressionBuilderAggregateFuncTree {

    private RichTree tree;
    private RichTable _table;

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

    /**
     * Get the AttributeKind of the tree node that is currently selected. 
     * Returns -1 if no node is selected.
     * @return
     */
    public int getCurrentlySelectedAttributeKind() {
        JUCtrlHierNodeBinding node = getCurrentlySelectedNode();
        if (node != null) {
            // AttributeKind must hold an Integer. If the node has no value, unboxing throws
            // NullPointerException rather than returning -1.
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
        // Side effect: the tree's current row is moved to the first selected key and is not
        // restored afterwards.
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

    /**
     * Order matters. The node is made current, then the attribute list is refreshed, and only then
     * is the kind read, so that the table already shows that node's attributes.
     */
    public void onTreeSelectionChanged(SelectionEvent selectionEvent) {
        // we need to tell the model who the "current" model is so that attribute list
        // updates correctly
        EL.invokeMethod("#{bindings.CollectionAndReferenceOnlyAttributeList.treeModel.makeCurrent}",
                        SelectionEvent.class, selectionEvent);
        // refresh list of attributes based on current model
        BindingContext.getCurrent().getCurrentBindingsEntry().getOperationBinding("refreshAttributeListForDefAgg").execute();

        // now that list of attributes has updated, set current attribute
        int attributeKind = getCurrentlySelectedAttributeKind();
        // current attribute (kind 6) is a special case that we to handle in the UI layer
                if (attributeKind == ExpressionFieldNodeRowImpl.KIND_COLLECTION && _table != null) {
                    // we need to mimic the fact that the "*" entry in the table was selected
                    // working out any object we need to store it away (so we can restore client
                    // state afterwards)
                    Object oldRowKey = _table.getRowKey();
                    // This is the table's own key set, so the clear and add below change the real
                    // table selection, not a copy.
                    RowKeySet selectedKeys = _table.getSelectedRowKeys();
                    // The clone is taken before the clear so that the event reports the previous
                    // selection as the removed keys.
                    RowKeySet unselectedRows = selectedKeys.clone();
                    try {
                        // now clear the selection override the clear
                        selectedKeys.clear();
                        // change client state back to after rendering, we need to worki out the RowKey
                        // for the first row in the table
                        _table.setRowIndex(0);
                        // Row index 0 is taken to be the "*" entry, so that entry must stay first
                        // in the refreshed list.
                        Object newKey = _table.getRowKey();
                        // override the selection to insert our key
                        selectedKeys.add(newKey);
                    } finally {
                        // restore client state
                        _table.setRowKey(oldRowKey);
                    }
                    // create a new selection event using the selections we modified above
                    SelectionEvent event = new SelectionEvent(_table, unselectedRows, selectedKeys);
                    // invoke the createInsertTextAggFunc method which translated the selection above to
                    // an insert in the text field
                    EL.invokeMethod("#{ExpressionBean.createInsertTextAggFunc}", SelectionEvent.class, event);
                }
    }
}
