package oracle.adf.businesseditor.callback;

import java.io.Serializable;

/**
 * A listener registered with the CallbackManager: told of each customization operation.
 */
public interface ListenerAdapter extends Serializable {

    /**
     * Called once for each customization operation.
     */
    void notify(BusinessCustomizationEvent event);

    /**
     * The listener this adapter stands for.
     */
    Object getAdaptedListener();
}
