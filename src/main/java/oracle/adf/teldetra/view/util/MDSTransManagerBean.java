/*
 * Reads the current ADF context's MDS session and passes a session to MDSTransManager for a final
 * flush of its changes.
 */
package oracle.adf.teldetra.view.util;

import oracle.adf.share.mds.MDSTransManager;
import oracle.mds.core.MDSSession;

public class MDSTransManagerBean {
    
    public void callFinalFlushChanges(MDSSession mdsSess) throws Exception {
        
        MDSTransManager.finalFlushChanges(mdsSess);
        
    }
    
    public oracle.mds.core.MDSSession getMdsSessionObject() {
        // The cast throws ClassCastException if the context returns an object that is not an
        // MDSSession.
        return (oracle.mds.core.MDSSession)oracle.adf.share.ADFContext.getCurrent().getMDSSessionAsObject();
    }
    
}
