/*
 * Each test runs one host request that queues a change on the MDS session, registers a listener
 * that logs the flush outcome to told, evaluates the bean's flush method through EL, and then logs
 * "after the flush". The order of entries in told shows the sequence. When the change throws, only
 * the failure entry appears, and the exception comes back on the result wrapped once.
 */
package oracle.adf.teldetra.view.util;

import static org.junit.Assert.assertEquals;

import adfhost.HostEL;
import adfhost.Host;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.ADFContext;
import oracle.adf.share.mds.MDSTransContext;
import oracle.adf.share.mds.MDSTransManager;
import oracle.adf.share.mds.MDSTransResetListener;
import oracle.mds.core.MDSSession;

import org.junit.Test;

/**
 * The final flush of the session's pending customizations, as a task flow calls it.
 */
public class MDSTransManagerBeanTest {
    private static final String FLUSH = "#{MDSTransManagerBean.callFinalFlushChanges(MDSTransManagerBean.mdsSessionObject)}";
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> told = new ArrayList<>();

    private Host.Result flush(Runnable change) throws Exception {
        return new Host().request(() -> {
            ((MDSSession)ADFContext.getCurrent().getMDSSessionAsObject()).addChange(change);
            MDSTransManager.addListener(new MDSTransResetListener() {
                public void postFlushException(MDSTransContext context) { told.add("failed: " + context.getException().getMessage()); }
                public void postSuccessfulFlush(MDSTransContext context) { told.add("flushed"); }
                public Object getClientContext() { return null; }
            });
            HostEL.evaluate(FLUSH);
            // This line is reached only when the evaluation returns normally, which is why the
            // failing test never records it.
            told.add("after the flush");
            return null;
        });
    }

    @Test
    public void writesThePendingChangesAndTellsTheListeners() throws Exception {
        flush(() -> told.add("written"));
        assertEquals("[written, flushed, after the flush]", told.toString());
    }

    @Test
    public void aFailedFlushIsToldAndReachesTheCaller() throws Exception {
        Host.Result result = flush(() -> { throw new IllegalStateException("store is read-only"); });
        assertEquals("[failed: store is read-only]", told.toString());
        assertEquals("store is read-only", result.thrown.getCause().getMessage());
    }
}
