/*
 * Carries the OperationContext of one customization operation to listeners; CallbackManager builds
 * a new event for each notification and hands that same event to every registered listener.
 */
package oracle.adf.businesseditor.callback;

import java.io.Serializable;

import oracle.adf.businesseditor.model.OperationContext;

/**
 * Tells listeners of one customization operation.
 */
public class BusinessCustomizationEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    private final OperationContext operationContext;

    public BusinessCustomizationEvent(OperationContext operationContext) {
        this.operationContext = operationContext;
    }

    public OperationContext getOperationContext() {
        return operationContext;
    }
}
