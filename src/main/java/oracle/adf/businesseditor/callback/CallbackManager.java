package oracle.adf.businesseditor.callback;

import java.util.concurrent.CopyOnWriteArrayList;

import oracle.adf.businesseditor.model.OperationContext;

/**
 * The application's registry of customization listeners; the model tells them of each
 * customization operation.
 */
public final class CallbackManager {

    private static final CopyOnWriteArrayList<ListenerAdapter> listeners = new CopyOnWriteArrayList<ListenerAdapter>();

    private CallbackManager() {
    }

    /**
     * Registers a listener; one that is already registered (an equal adapter) is not added again.
     */
    public static void registerListener(ListenerAdapter listener) {
        listeners.addIfAbsent(listener);
    }

    /**
     * Tells every registered listener, in the order of registration, of the operation.
     */
    public static void notifyListeners(OperationContext operationContext) {
        BusinessCustomizationEvent event = new BusinessCustomizationEvent(operationContext);
        for (ListenerAdapter listener : listeners) {
            listener.notify(event);
        }
    }
}
