/*
 * Save & Close runs finishObjectValidatorEditFlow and returns Done only when it reports no errors;
 * otherwise null keeps the dialog open.
 */
package teldetra.flows.object_trigger_edit;

import oracle.adf.businesseditor.view.util.BackingBeanBase;

/**
 * Backing bean for the Edit Trigger dialog.
 */
public final class EditTrigger extends BackingBeanBase {
  public EditTrigger() {
    super();
  }
  
  public String onSaveAndCloseButtonClicked() {
    if (executeOperationBindingAndAssertNoErrors("finishObjectValidatorEditFlow")) {
      return "Done";
    } else {
      return null;
    }
  } 
}
