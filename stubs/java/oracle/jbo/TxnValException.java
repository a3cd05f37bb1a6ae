// Stand-in for ADF Business Components' TxnValException.
package oracle.jbo;

public class TxnValException extends ValidationException {
    public TxnValException(String message) {
        super(message);
    }

    public TxnValException(String message, Object[] details) {
        super(message, details);
    }
}
