/*
 * Computes whether the create and delete actions are disabled on a list page, using the sandbox
 * check in Helper, the inherited isObjectDeprecated and the bound list table.
 */
package oracle.adf.businesseditor.view.util;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.view.rich.component.rich.data.RichTable;

public abstract class BusinessLogicBeanBase extends BackingBeanBase {

    public boolean isCreateActionDisabled() {
        return !Helper.validateSandboxEnforcement() || isObjectDeprecated();
    }

    /**
     * If no table is bound yet, list is null and the empty-list test is skipped, so only the
     * sandbox and deprecation checks decide.
     */
    public boolean isDeleteActionDisabled() {
        return (list != null && list.getRowCount() < 1) || !Helper.validateSandboxEnforcement() ||
            isObjectDeprecated();
    }

    public void setListTable(RichTable table) {
        list = table;
    }

    public RichTable getListTable() {
        return list;
    }

    private RichTable list;

}
