package oracle.adf.businesseditor.view.util;

import javax.faces.event.ActionEvent;

/**
 * BackingBean-specific functionality for editing a list, using a
 * shuttle, where changes are saved through an explicit action.
 */
public class CascadingVauleMapShuttleBackingBeanBase extends PageWithShuttleBackingBeanBase {

    public CascadingVauleMapShuttleBackingBeanBase() {
        
    }

    /**
     * Does nothing when no update method action name is set, because invokeUpdateMethodAction
     * skips that case.
     */
    public void saveSelectedList(ActionEvent actionEvent) {
        // this handler only saves changes made in the shuttle.
        // do not call refreshSelectedList/updateThenRefreshSelectedList or setSelectedValues
        invokeUpdateMethodAction();
    }

}
