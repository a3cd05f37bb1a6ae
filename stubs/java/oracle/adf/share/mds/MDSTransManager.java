// Stand-in for Oracle ADF's MDSTransManager: keeps the listeners registered during a request and
// tells each of them once when the MDS changes are flushed (success or failure); hasException
// reports a failed flush until the next request.
package oracle.adf.share.mds;

import java.util.ArrayList;
import java.util.List;

import oracle.mds.core.MDSSession;

public class MDSTransManager {
    private static final List<MDSTransResetListener> listeners = new ArrayList<>();
    private static Exception lastException;

    public static synchronized void addListener(MDSTransResetListener listener) {
        listeners.add(listener);
    }

    public static synchronized boolean hasException() {
        return lastException != null;
    }

    /** Starts a request: an earlier flush failure is forgotten. */
    public static synchronized void reset() {
        lastException = null;
    }

    public static void finalFlushChanges(MDSSession session) throws Exception {
        List<MDSTransResetListener> told;
        synchronized (MDSTransManager.class) {
            told = new ArrayList<>(listeners);
            listeners.clear();
        }
        Exception failure = null;
        try {
            if (session != null) {
                session.flushChanges();
            }
        } catch (Exception e) {
            failure = e;
        }
        synchronized (MDSTransManager.class) {
            lastException = failure;
        }
        MDSTransContext context = new MDSTransContext(failure);
        for (MDSTransResetListener listener : told) {
            if (failure != null) {
                listener.postFlushException(context);
            } else {
                listener.postSuccessfulFlush(context);
            }
        }
        if (failure != null) {
            throw failure;
        }
    }
}
