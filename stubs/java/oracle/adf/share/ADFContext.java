// Stand-in for Oracle ADF's ADFContext: the thread's context with the application, session,
// page-flow, view and request scopes, the locale, the MDS session, the security context and the
// named custom scopes.
package oracle.adf.share;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.adf.share.exception.PageFlowScopeException;
import oracle.adf.share.security.SecurityContext;
import oracle.mds.core.MDSSession;

public abstract class ADFContext {
    private static final ThreadLocal<ADFContext> CURRENT = new ThreadLocal<>();

    protected Map<String, Object> applicationScope = new HashMap<>();
    protected Map<String, Object> sessionScope = new HashMap<>();
    protected Map<String, Object> pageFlowScope;
    protected Map<String, Object> viewScope = new HashMap<>();
    protected Map<String, Object> requestScope = new HashMap<>();
    private final Map<String, Map<String, Object>> customScopes = new HashMap<>();
    private Locale locale = Locale.ENGLISH;
    private final MDSSession mdsSession = new MDSSession();
    private final SecurityContext securityContext = new SecurityContext();

    public static boolean hasCurrent() {
        return CURRENT.get() != null;
    }

    public static ADFContext findCurrent() {
        return CURRENT.get();
    }

    public static ADFContext getCurrent() {
        ADFContext context = CURRENT.get();
        if (context == null) {
            throw new IllegalStateException("No ADF context is bound to this thread");
        }
        return context;
    }

    /** Binds the given context to the thread (null unbinds) and returns the one it replaces. */
    public static ADFContext resetADFContext(ADFContext context) {
        ADFContext old = CURRENT.get();
        if (context == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(context);
        }
        return old;
    }

    public Map<String, Object> getApplicationScope() { return applicationScope; }
    public Map<String, Object> getSessionScope() { return sessionScope; }
    public Map<String, Object> getViewScope() { return viewScope; }
    public Map<String, Object> getRequestScope() { return requestScope; }

    public Map<String, Object> getPageFlowScope() {
        if (pageFlowScope == null) {
            throw new PageFlowScopeException("No task flow is active");
        }
        return pageFlowScope;
    }

    /** The application's name. */
    public abstract String getApplicationName();

    public Locale getLocale() { return locale; }
    public void setLocale(Locale locale) { this.locale = locale; }

    /** The session's MDS session, whose changes the final flush of each request writes. */
    public Object getMDSSessionAsObject() { return mdsSession; }

    /** The signed-in user (see SecurityContext). */
    public SecurityContext getSecurityContext() { return securityContext; }

    public void putScope(String name, Map<String, Object> scope) { customScopes.put(name, scope); }
    public Map<String, Object> findScope(String name) { return customScopes.get(name); }
    public void removeScope(String name) { customScopes.remove(name); }
}
