// Stand-in for OPSS's SubjectUtil: outside a secured server no JPS subject is current.
package oracle.security.jps.util;

import javax.security.auth.Subject;

public class SubjectUtil {
    public static Subject getCurrentSubject() {
        return null;
    }
}
