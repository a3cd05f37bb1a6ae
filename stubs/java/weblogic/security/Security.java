// Stand-in for WebLogic's Security: the current subject, here always the anonymous (empty) one.
package weblogic.security;

import javax.security.auth.Subject;

public class Security {
    public static Subject getCurrentSubject() {
        return new Subject();
    }
}
