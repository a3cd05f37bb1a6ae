// Stand-in for ADF Business Components' JboWarning.
package oracle.jbo;

public class JboWarning extends JboException {
    private int severity;

    public JboWarning(String message) {
        super(message);
    }

    public JboWarning(String message, Object[] details) {
        super(message, details);
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }
}
