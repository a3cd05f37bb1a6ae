// Stand-in for Oracle ADF's MDSTransContext: what a flush listener is told (the failure, if any).
package oracle.adf.share.mds;

public class MDSTransContext {
    private final Exception exception;

    public MDSTransContext(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() { return exception; }
}
