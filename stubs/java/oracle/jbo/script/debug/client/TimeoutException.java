// Stand-in for the Groovy debug client's TimeoutException: the debug server gave no answer in time.
package oracle.jbo.script.debug.client;

public class TimeoutException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public TimeoutException(String message) {
        super(message);
    }
}
