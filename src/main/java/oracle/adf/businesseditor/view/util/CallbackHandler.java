/*
 * Runs the "getOperationContext" operation binding, keeps its result in page flow scope and passes
 * it to a CallbackManager bean resolved through EL.
 */
package oracle.adf.businesseditor.view.util;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.binding.OperationBinding;

public class CallbackHandler {

    /**
     * Notify all listeners with this current operation context,
     * but only if a CallbackManager's managedBean is available
     */
    public void notifyCustomizationOperationListeners() {
        BindingContext bindingContext = BindingContext.getCurrent();
        DCBindingContainer bc = (DCBindingContainer)bindingContext.getCurrentBindingsEntry();
        OperationBinding ob = bc.getOperationBinding("getOperationContext");
        // The result is cast, so execute must return an OperationContext or null.
        OperationContext oc = (OperationContext)ob.execute();
        // Stored before the manager check, so the saved context is set even when no listeners are
        // notified.
        EL.set("#{pageFlowScope.SavedOperationContext.savedOC}",oc);
        CallbackManager cm = (CallbackManager)EL.get("#{CallbackManager}");
        if (cm != null) {
            cm.notifyListeners(oc);
        }
    }
}
