package oracle.adf.businesseditor.alloc.util;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import oracle.jbo.JboException;
import oracle.jbo.JboWarning;

/**
 * Classifies exceptions raised by business editor operations.
 */
public final class ExceptionHelper {

    private ExceptionHelper() {
    }

    /**
     * Returns whether e is an error that should stop the user from going on: false for null, for
     * a JboWarning and for a JboException whose detail exceptions (nested details included) are
     * all warnings, at least one; true otherwise. Details that are not exceptions are ignored.
     */
    public static boolean shouldPreventContinuing(Exception e) {
        if (e == null) {
            return false;
        }
        return !isWarningOnly(e, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
    }

    private static boolean isWarningOnly(Exception e, Set<Object> visited) {
        if (e instanceof JboWarning) {
            return true;
        }
        if (!(e instanceof JboException)) {
            return false;
        }
        visited.add(e);
        boolean anyDetail = false;
        Object[] details = ((JboException)e).getDetails();
        if (details != null) {
            for (Object detail : details) {
                // Exceptions already seen (a detail cycle) add nothing.
                if (!(detail instanceof Exception) || visited.contains(detail)) {
                    continue;
                }
                if (!isWarningOnly((Exception)detail, visited)) {
                    return false;
                }
                anyDetail = true;
            }
        }
        return anyDetail;
    }
}
