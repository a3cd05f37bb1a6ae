// Stand-in for ADF Model's DCErrorHandlerImpl: the text an exception shows, and whether an exception
// is only a bundle of detail exceptions that are shown instead of it.
package oracle.adf.model.binding;

import oracle.adf.model.BindingContext;
import oracle.jbo.JboException;

public class DCErrorHandlerImpl {
    private final boolean suppressRollback;

    public DCErrorHandlerImpl(boolean suppressRollback) {
        this.suppressRollback = suppressRollback;
    }

    public boolean isSuppressRollback() { return suppressRollback; }

    public String getDisplayMessage(BindingContext context, Exception exception) {
        if (exception instanceof JboException) {
            ((JboException)exception).setAppendCodes(false);
        }
        return exception.getMessage();
    }

    /** True for an exception that only bundles detail exceptions. */
    protected boolean skipException(JboException exception) {
        return exception.getExceptions().length > 0;
    }
}
