package flows.attribute_validator_add;

import oracle.adf.businesseditor.view.util.BackingBeanBase;

/**
 * Backing bean for the Add New Validator dialog.
 */
public final class AddAttributeValidator extends BackingBeanBase {
  public AddAttributeValidator() {
    super();
  }
  

  /**
   * Executes the finishAttributeValidatorAddFlow operation binding and dismisses the dialog or stays  on the dialog
   * based on if the operation binding was successful or not
   */
  public String onSaveAndCloseClicked() {
    // Only Done or null is returned. A null outcome leaves the user on the dialog.
    return executeOperationBindingAndAssertNoErrors("finishAttributeValidatorAddFlow")? "Done" : null;
  }
}
