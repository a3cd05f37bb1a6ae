// Stand-in for ADF Business Components' AttrValException.
package oracle.jbo;

public class AttrValException extends ValidationException {
    public AttrValException(String message) {
        super(message);
    }

    public AttrValException(String message, Object[] details) {
        super(message, details);
    }
}
