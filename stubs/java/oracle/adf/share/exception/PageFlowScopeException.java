// Stand-in for Oracle ADF's PageFlowScopeException: no page-flow scope is available.
package oracle.adf.share.exception;

public class PageFlowScopeException extends RuntimeException {
    public PageFlowScopeException(String message) {
        super(message);
    }
}
