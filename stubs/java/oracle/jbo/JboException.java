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

    public ArrayList getExceptions() {
        return new ArrayList<>(details);
    }

    public void setAppendCodes(boolean appendCodes) {
        this.appendCodes = appendCodes;
    }

    public boolean getAppendCodes() {
        return appendCodes;
    }
}
