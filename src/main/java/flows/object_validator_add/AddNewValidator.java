package flows.object_validator_add;

import oracle.adf.businesseditor.view.util.BackingBeanBase;

public final class AddNewValidator extends BackingBeanBase {
 
    /**
     * Saves and closes the add object flow by using the finishObjectValidatorAddFlow method action binding.
     * @return ADFC return action.
     */
    public String onSaveAndCloseClicked() {
        // A null outcome means no navigation, so the user stays on the page when the binding
        // reports errors.
        return executeOperationBindingAndAssertNoErrors("finishObjectValidatorAddFlow") ?
               "Done" : null;
    }
}
