// Stand-in for ADF's FunctionalLogger: an ADFLogger of one functional area.
package oracle.adfinternal.model.logging.contextual.logger.functional;

import oracle.adf.share.logging.ADFLogger;

public class FunctionalLogger extends ADFLogger {
    public FunctionalLogger(String name) {
        super(name);
    }
}
