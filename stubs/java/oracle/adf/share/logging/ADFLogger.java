// Stand-in for Oracle ADF's ADFLogger: a java.util.logging logger with the ADF level tests and
// throwable-taking shortcuts; records go to the JDK logger of the same name.
package oracle.adf.share.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each createADFLogger call builds a new logger that is not registered with the LogManager, so it
 * has no level or handlers of its own and takes both from its parent, the JDK logger of the same
 * name.
 */
public class ADFLogger extends Logger {

    protected ADFLogger(String name) {
        super(name, null);
        setParent(Logger.getLogger(name));
    }

    public static ADFLogger createADFLogger(Class<?> clazz) {
        return new ADFLogger(clazz.getName());
    }

    public static ADFLogger createADFLogger(String name) {
        return new ADFLogger(name);
    }

    public boolean isSevere() { return isLoggable(Level.SEVERE); }
    public boolean isWarning() { return isLoggable(Level.WARNING); }
    public boolean isInfo() { return isLoggable(Level.INFO); }
    public boolean isFine() { return isLoggable(Level.FINE); }
    public boolean isFinest() { return isLoggable(Level.FINEST); }

    public void finest(Object detail) { log(Level.FINEST, String.valueOf(detail), thrown(detail)); }
    public void fine(Object detail) { log(Level.FINE, String.valueOf(detail), thrown(detail)); }
    public void fine(String msg, Throwable t) { log(Level.FINE, msg, t); }
    public void severe(Throwable t) { log(Level.SEVERE, String.valueOf(t), t); }
    public void warning(Throwable t) { log(Level.WARNING, String.valueOf(t), t); }

    private static Throwable thrown(Object detail) {
        return detail instanceof Throwable ? (Throwable)detail : null;
    }

    /** A warning from the given class and method. */
    public void warning(String sourceClass, String sourceMethod, String msg) {
        logp(Level.WARNING, sourceClass, sourceMethod, msg);
    }

    public void severe(String msg, Object detail) {
        if (detail instanceof Throwable) {
            log(Level.SEVERE, msg, (Throwable)detail);
        } else {
            log(Level.SEVERE, msg, detail);
        }
    }

    public void warning(String msg, Object detail) {
        if (detail instanceof Throwable) {
            log(Level.WARNING, msg, (Throwable)detail);
        } else {
            log(Level.WARNING, msg, detail);
        }
    }
}
