package oracle.adf.businesseditor.view.messages;

/**
 * The delegating exception handler under the business editor's name: the region exception-handler
 * beans extend it and override handleException.
 */
public class DelegatingExceptionHandlerBean extends oracle.adf.teldetra.view.messages.DelegatingExceptionHandlerBean {

    /**
     * Handles the current view port's exception: delegates it or shows it in the fallback popup.
     */
    public void handleException() {
        delegateOrShowFallbackPopup();
    }
}
