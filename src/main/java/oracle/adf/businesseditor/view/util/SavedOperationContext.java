package oracle.adf.businesseditor.view.util;

import java.io.Serializable;

import oracle.adf.businesseditor.model.OperationContext;

/**
 * This class is used to hold onto the most recently created {@link oracle.adf.businesseditor.model.OperationContext}.
 */
public class SavedOperationContext implements Serializable {

    /**
     * Null until setSavedOC is called. Each call replaces the previous context, so only the latest
     * one is held.
     */
    OperationContext savedOC;

    public SavedOperationContext() {
        super();
        savedOC = null;
    }

    public void setSavedOC(OperationContext oc) {
        this.savedOC = oc;
    }

    public OperationContext getSavedOC() {
        return this.savedOC;
    }
}
