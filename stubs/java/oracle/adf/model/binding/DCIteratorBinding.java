// Stand-in for ADF Model's DCIteratorBinding: runs over a view-object instance of a data control and
// keeps its current row; the query runs on first use and again after clearForRecreate. Used before its
// container's refresh, it first refreshes the executables that precede it in the page definition.
package oracle.adf.model.binding;

import oracle.jbo.AttributeDef;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ViewObjectImpl;

public class DCIteratorBinding {
    private String name;
    private final DCDataControl dataControl;
    private final String viewObjectName;
    private boolean needsQuery = true;
    private Runnable refreshBefore;

    public DCIteratorBinding(String name, DCDataControl dataControl, String viewObjectName) {
        this.name = name;
        this.dataControl = dataControl;
        this.viewObjectName = viewObjectName;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    /** Marks the iterator refreshed for this request; the stand-in refreshes only on use. */
    public void setRefreshed(boolean refreshed) { }

    public DCDataControl getDataControl() { return dataControl; }

    /** What refreshes the executables before this one, run at the first use. */
    public void setRefreshBefore(Runnable refreshBefore) { this.refreshBefore = refreshBefore; }

    public ViewObject getViewObject() {
        Runnable before = refreshBefore;
        refreshBefore = null;
        if (before != null) {
            before.run();
        }
        ViewObject vo = dataControl.getApplicationModule().findViewObject(viewObjectName);
        if (needsQuery) {
            needsQuery = false;
            vo.executeQuery();
        }
        return vo;
    }

    public void executeQuery() {
        needsQuery = false;
        dataControl.getApplicationModule().findViewObject(viewObjectName).executeQuery();
    }

    public Row[] getAllRowsInRange() { return getViewObject().getAllRowsInRange(); }

    public Row getCurrentRow() { return getViewObject().getCurrentRow(); }

    public AttributeDef[] getAttributeDefs() { return ((ViewObjectImpl)getViewObject()).getAttributeDefs(); }

    /** Takes a key's serialized string form (Key.toStringFormat(true)); another string selects no row. */
    public void setCurrentRowWithKey(String keyString) {
        ViewObject vo = getViewObject();
        for (Row row : vo.getAllRowsInRange()) {
            if (row.getKey().toStringFormat(true).equals(keyString)) {
                vo.setCurrentRow(row);
                return;
            }
        }
    }

    /** Drops the iterator's rows, so that the next use queries them again. */
    public void clearForRecreate() { needsQuery = true; }
}
