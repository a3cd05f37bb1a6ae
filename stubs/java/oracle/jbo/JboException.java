// Stand-in for ADF Business Components' JboException: an unchecked error with detail exceptions.
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

public class JboException extends RuntimeException {
    private final List<Object> details = new ArrayList<>();
    private boolean appendCodes = true;

    public JboException(String message) {
        super(message);
    }

    public JboException(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause);
        if (cause != null) {
            details.add(cause);
        }
    }

    public JboException(String message, Object[] details) {
        super(message);
        if (details != null) {
            for (Object detail : details) {
                this.details.add(detail);
            }
        }
    }

    public Object[] getDetails() {
        return details.toArray();
    }

    public void addToDetails(Object detail) {
        details.add(detail);
    }

    /** The detail exceptions (details that are Throwables). */
    public Throwable[] getExceptions() {
        List<Throwable> exceptions = new ArrayList<>();
        for (Object detail : details) {
            if (detail instanceof Throwable) {
                exceptions.add((Throwable)detail);
            }
        }
        return exceptions.toArray(new Throwable[0]);
    }

    /**
     * This stub only stores the flag; ADF's JboException also uses it to decide whether the error
     * codes are added to the message text.
     */
    public void setAppendCodes(boolean appendCodes) {
        this.appendCodes = appendCodes;
    }

    public boolean getAppendCodes() {
        return appendCodes;
    }
}
