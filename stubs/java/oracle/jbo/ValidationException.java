// Stand-in for ADF Business Components' ValidationException.
package oracle.jbo;

public class ValidationException extends JboException {
    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(String message, Object[] details) {
        super(message, details);
    }
}
