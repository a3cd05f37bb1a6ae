// Stand-in for Oracle MDS's MDSSession: the session's metadata changes that wait for the flush.
package oracle.mds.core;

import java.util.ArrayList;
import java.util.List;

public class MDSSession {
    private final List<Runnable> pendingChanges = new ArrayList<>();

    /** Records a change that the next flush writes. */
    public void addChange(Runnable change) { pendingChanges.add(change); }

    /** Writes the pending changes, in order; the first failure stops the flush. */
    public void flushChanges() {
        List<Runnable> changes = new ArrayList<>(pendingChanges);
        pendingChanges.clear();
        for (Runnable change : changes) {
            change.run();
        }
    }
}
