// Stand-in for ADF Business Components' JboWarning.
package oracle.jbo;

public class JboWarning extends JboException {
    public JboWarning(String message) {
        super(message);
    }

    public JboWarning(String message, Object[] details) {
        super(message, details);
    }
}
