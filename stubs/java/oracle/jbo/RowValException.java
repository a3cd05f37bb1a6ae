// Stand-in for ADF Business Components' RowValException.
package oracle.jbo;

public class RowValException extends ValidationException {
    public RowValException(String message) {
        super(message);
    }

    public RowValException(String message, Object[] details) {
        super(message, details);
    }
}
