package flows.attribute_validator_edit;

import oracle.adf.businesseditor.view.util.BackingBeanBase;

/**
 * Backing bean for the Edit Validator dialog.
 */
public final class EditAttributeValidator extends BackingBeanBase {
  public EditAttributeValidator() {
    super();
  }
  

  /**
   * Executes the finishAttributeValidatorEditFlow operation binding and dismisses the dialog if the operation binding is
   * successful.
   */
  public String onSaveAndCloseClicked() {
    // Only Done or null is returned. A null outcome keeps the dialog open.
    return executeOperationBindingAndAssertNoErrors("finishAttributeValidatorEditFlow") ? "Done" : null;
  }
}
