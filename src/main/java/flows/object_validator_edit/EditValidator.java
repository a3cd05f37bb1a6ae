package flows.object_validator_edit;

import oracle.adf.businesseditor.view.util.BackingBeanBase;

public final class EditValidator extends BackingBeanBase {
  
    /**
     * Saves and closes the edit object flow by using the finishObjectValidatorEditFlow method action binding.
     * @return ADFC return action.
     */
    public String onSaveAndCloseClicked(){
        // ensure there's no issues with the binding
        if (executeOperationBindingAndAssertNoErrors("finishObjectValidatorEditFlow")) {
            return "Done";
        }
        // Returning null keeps the user on the current page, where the binding errors can be
        // shown.
        return null;
    }
}
