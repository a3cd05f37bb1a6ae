/*
 * Keeps the older listener API working: addListener wraps each old-style listener in an adapter
 * and registers it with the static callback manager in the callback package, while notifyListeners
 * here does nothing.
 */
package oracle.adf.businesseditor.view.util;

import java.io.Serializable;

import oracle.adf.businesseditor.model.OperationContext;

/**
 * Backward compatibility for BC4J customization callback.
 *
 * @deprecated See {@link oracle.adf.businesseditor.callback.CallbackManager}.
 */
@Deprecated
public class CallbackManager implements Serializable {
    private static final long serialVersionUID = -4149459630875356080L;

    @Deprecated
    public synchronized void addListener(CustomizationOperationListener l) {
        BusinessCustomizationListenerAdapter adapter = new BusinessCustomizationListenerAdapter(l);
        oracle.adf.businesseditor.callback.CallbackManager.registerListener(adapter);
    }

    @Deprecated
    public synchronized void notifyListeners(OperationContext oc) {
        // do nothing.
    }

}
