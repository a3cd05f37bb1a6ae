package oracle.adf.businesseditor.view.flows.object_list;

import oracle.adf.businesseditor.view.messages.DelegatingExceptionHandlerBean;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;

/**
 * This is the exception handler backing bean for the region with the Object List.  It refreshes the 
 * binding of the region and then delegates the error information to its parent or shows it in a 
 * fallback popup.
 */
public class ObjectExceptionHandlerBean extends DelegatingExceptionHandlerBean {

    /**
     * Refreshes the binding and then delegates or shows the errors in a fallback popup.
     */
    public void handleException() {
        // The refresh must come first so that the errors delegated or shown belong to this region
        // rather than the whole application.
        refreshBinding();
        delegateOrShowFallbackPopup();
    }

    /**
     * Refreshes the bindings for this model region in order to obtain errors that are specific to 
     * the region instead of the overall application.
     * 
     * @return an object representing the execution result
     */
    private Object refreshBinding() {
        DCBindingContainer bindings =
            (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
        // Relies on an operation binding named "Execute" in this region's page definition.
        return bindings.getOperationBinding("Execute").execute();
    }
}
