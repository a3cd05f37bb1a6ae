// Stand-in for Oracle ADF's MDSTransResetListener: told once after the MDS changes are flushed.
package oracle.adf.share.mds;

public interface MDSTransResetListener {
    void postFlushException(MDSTransContext context);

    void postSuccessfulFlush(MDSTransContext context);

    Object getClientContext();
}
