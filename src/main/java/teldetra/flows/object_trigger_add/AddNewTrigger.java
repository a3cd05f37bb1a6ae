package teldetra.flows.object_trigger_add;

import java.util.Map;

import javax.faces.context.FacesContext;

import oracle.adf.businesseditor.view.util.BackingBeanBase;
import oracle.adf.businesseditor.view.util.EL;
import oracle.adf.view.rich.context.AdfFacesContext;

/**
 * Backing bean for the Add New Trigger dialog.
 */
public final class AddNewTrigger extends BackingBeanBase {
  public AddNewTrigger() {
    super();
  }

  /*
   * Gets the operationBinding to call from "Save & Close" button based on
   * whether we are in attribute trigger mode or not.
   */
  private String getOperationBindingForMode(){
      Map pageFlowScope=AdfFacesContext.getCurrentInstance().getPageFlowScope();
      // A missing or null flag gives the object validator flow. A non-Boolean value fails this
      // cast.
      Boolean isAttrMode =(Boolean)pageFlowScope.get("attributeMode");
      return Boolean.TRUE.equals(isAttrMode)?"finishAttributeTriggerAddFlow":"finishObjectValidatorAddFlow";
 }

  public String onSaveAndCloseClicked() {
    // run the finish operation for the current mode
    if (executeOperationBindingAndAssertNoErrors(getOperationBindingForMode())) {
      // Request-scope values are set only after the operation succeeds. On failure, the null
      // outcome keeps the dialog open.
      FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("operation", "AddTrigger");
      // pass the name of the created trigger on in request scope.
      FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("attrNameArg",EL.get("#{requestScope.triggerNameCreated}"));
      // The trigger name is read only after the finish operation has run.
      return "Done";
    }
    // stay in dialog
    return null;
  }
}
