// Stand-in for Oracle ADF's ServletADFContext: the ADF context of a servlet request. The console host
// keeps one for the application and binds it to the thread for each request.
package oracle.adf.share.http;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import oracle.adf.share.ADFContext;

public class ServletADFContext extends ADFContext {
    private static final String APPLICATION_SCOPE = "oracle.adf.share.applicationScope";
    private final ServletContext servletContext;

    /** A context of the servlet context's application: its application scope is shared. */
    public ServletADFContext(ServletContext servletContext) {
        this.servletContext = servletContext;
        Object scope = servletContext.getAttribute(APPLICATION_SCOPE);
        if (scope == null) {
            servletContext.setAttribute(APPLICATION_SCOPE, applicationScope);
        } else {
            applicationScope = (java.util.Map<String, Object>)scope;
        }
    }

    public ServletContext getServletContext() { return servletContext; }

    /** The servlet context's path without its leading slash. */
    public String getApplicationName() { return servletContext.getContextPath().substring(1); }

    /** Binds a new context for the servlet context to the thread and returns it. */
    public static ADFContext initThreadContext(ServletContext servletContext, ServletRequest request,
                                               ServletResponse response) {
        ServletADFContext context = new ServletADFContext(servletContext);
        resetADFContext(context);
        return context;
    }

    /** The host's page-flow scope of the running task flow (null when none runs). */
    public void setPageFlowScope(java.util.Map<String, Object> scope) { pageFlowScope = scope; }

    public void setViewScope(java.util.Map<String, Object> scope) { viewScope = scope; }

    public void setRequestScope(java.util.Map<String, Object> scope) { requestScope = scope; }
}
