/*
 * On a row function list error, first re-executes the Execute operation of the current binding
 * container. Only then does it hand the exception to the inherited delegation or fallback popup,
 * so the list is refreshed before any message shows.
 */
package oracle.adf.businesseditor.view.flows.row_function_list;

import oracle.adf.businesseditor.view.messages.DelegatingExceptionHandlerBean;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;

public class RowFunctionExceptionHandlerBean extends DelegatingExceptionHandlerBean
{
    @Override
    public void handleException()
    {
        refreshBinding();
        delegateOrShowFallbackPopup();
        
    }
    private Object refreshBinding() {
        DCBindingContainer bindings =
            (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
            
           return bindings.getOperationBinding("Execute").execute();
    }
}
