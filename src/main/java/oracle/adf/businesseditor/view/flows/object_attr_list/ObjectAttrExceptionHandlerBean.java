/*
 * Handles an exception on the object attribute list by re-executing the current bindings' Execute
 * operation, then passing to the inherited delegate-or-fallback-popup logic.
 */
package oracle.adf.businesseditor.view.flows.object_attr_list;

import oracle.adf.businesseditor.view.messages.DelegatingExceptionHandlerBean;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;

public class ObjectAttrExceptionHandlerBean extends DelegatingExceptionHandlerBean {
    public void handleException() {
        refreshBinding();
        delegateOrShowFallbackPopup();
    }

    private Object refreshBinding() {
        BindingContext bc = BindingContext.getCurrent();
        DCBindingContainer dcBinding = (DCBindingContainer)bc.getCurrentBindingsEntry();
        // The operation result is returned, but handleException discards it.
        return dcBinding.getOperationBinding("Execute").execute();
    }

}
