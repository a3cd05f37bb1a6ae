package oracle.adf.businesseditor.view.util;

import oracle.adf.businesseditor.model.OperationContext;

/**
 * Backward compatibility for BC4J customization callback.
 *
 * @deprecated Retained for backward compatibility only.
 */
@Deprecated
public interface CustomizationOperationListener {

    /**
     * Implementations are wrapped by BusinessCustomizationListenerAdapter when passed to
     * CallbackManager.addListener.
     */
    @Deprecated
    public void notifyCustomizationOperation(OperationContext oc);

}
