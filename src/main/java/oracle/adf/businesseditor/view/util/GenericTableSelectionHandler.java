package oracle.adf.businesseditor.view.util;

import java.util.Iterator;

import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;

import org.apache.myfaces.trinidad.event.SelectionEvent;

/**
 * Selection listener helper for tables: makes the newly selected row the current row of the
 * table's iterator, as the table's collection model would.
 */
public final class GenericTableSelectionHandler {

    private GenericTableSelectionHandler() {
    }

    /**
     * Makes the first row of the event's added set current in the iterator behind the table that
     * fired the event. Nothing changes when no row was added. The table's own current row is kept.
     */
    public static void makeCurrent(SelectionEvent selectionEvent) {
        RichTable table = (RichTable)selectionEvent.getComponent();
        Iterator added = selectionEvent.getAddedSet().iterator();
        if (!added.hasNext()) {
            return;
        }
        Object oldRowKey = table.getRowKey();
        try {
            table.setRowKey(added.next());
            JUCtrlHierNodeBinding node = (JUCtrlHierNodeBinding)table.getRowData();
            if (node != null) {
                node.getHierBinding().getIteratorBinding().setCurrentRowWithKey(node.getRowKey().toStringFormat(true));
            }
        } finally {
            table.setRowKey(oldRowKey);
        }
    }
}
