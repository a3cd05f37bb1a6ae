// Part of the console host that stands in for the ADF runtime: the JSF FacesContext of one request,
// holding its messages, renderResponse, the scripts sent through Trinidad's ExtendedRenderKitService
// and the EL context over the host's scopes; Trinidad's RequestContext is attached for its duration.
package adfhost;

import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.StandardELContext;
import javax.faces.application.Application;
import javax.faces.application.ApplicationWrapper;
import javax.faces.application.FacesMessage;
import javax.faces.application.NavigationHandler;
import javax.faces.application.ProjectStage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseStream;
import javax.faces.context.ResponseWriter;
import javax.faces.event.SystemEvent;
import javax.faces.event.ActionListener;
import javax.faces.render.RenderKit;
import javax.faces.render.Renderer;
import javax.faces.render.ResponseStateManager;
import javax.faces.validator.Validator;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.share.ADFContext;

import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;

public class HostFacesContext extends FacesContext {
    private final List<String> messageClientIds = new ArrayList<>();
    private final List<FacesMessage> messages = new ArrayList<>();
    private final List<String> scripts = new ArrayList<>();
    private final List<String> navigations = new ArrayList<>();
    private final StandardELContext elContext;
    private final ExternalContext externalContext;
    private final Application application;
    private final RenderKit renderKit = new ScriptRenderKit();
    private final HostRequestContext requestContext = new HostRequestContext();
    private boolean renderResponse;
    private boolean responseComplete;
    private UIViewRoot viewRoot;

    HostFacesContext(Host host) {
        elContext = new StandardELContext(HostEL.FACTORY);
        elContext.addELResolver(new HostELResolver(host));
        elContext.putContext(FacesContext.class, this);
        externalContext = new ExternalContextWrapper() {
            // This returns null, so any ExternalContextWrapper method not overridden here, such as
            // getRequestParameterMap, throws NullPointerException instead of reaching a real
            // context.
            public ExternalContext getWrapped() { return null; }
            public Object getContext() { return host.getServletContext(); }
            public String getRequestContextPath() { return host.getServletContext().getContextPath(); }
            public Object getRequest() { return request(); }
            // Every init parameter is null, whatever the name, unlike a servlet context's web.xml
            // parameters.
            public String getInitParameter(String name) { return null; }
            public Map<String, Object> getRequestMap() { return ADFContext.getCurrent().getRequestScope(); }
            public Map<String, Object> getSessionMap() { return ADFContext.getCurrent().getSessionScope(); }
            public Map<String, Object> getApplicationMap() { return ADFContext.getCurrent().getApplicationScope(); }
        };
        application = new HostApplication(host, elContext);
        setCurrentInstance(this);
        requestContext.attach();
    }

    public List<String> getScripts() { return scripts; }

    /** The outcomes handed to the navigation handler ("null" for none). */
    public List<String> getNavigations() { return navigations; }

    public ELContext getELContext() { return elContext; }

    public Application getApplication() { return application; }

    public ExternalContext getExternalContext() { return externalContext; }

    public RenderKit getRenderKit() { return renderKit; }

    public void addMessage(String clientId, FacesMessage message) {
        messageClientIds.add(clientId);
        messages.add(message);
    }

    public Iterator<String> getClientIdsWithMessages() {
        Set<String> ids = new LinkedHashSet<>(messageClientIds);
        return ids.iterator();
    }

    public Iterator<FacesMessage> getMessages() { return new ArrayList<>(messages).iterator(); }

    public Iterator<FacesMessage> getMessages(String clientId) {
        List<FacesMessage> found = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            String id = messageClientIds.get(i);
            if (clientId == null ? id == null : clientId.equals(id)) {
                found.add(messages.get(i));
            }
        }
        return found.iterator();
    }

    public FacesMessage.Severity getMaximumSeverity() {
        FacesMessage.Severity max = null;
        for (FacesMessage message : messages) {
            if (max == null || message.getSeverity().compareTo(max) > 0) {
                max = message.getSeverity();
            }
        }
        return max;
    }

    public boolean getRenderResponse() { return renderResponse; }

    public void renderResponse() { renderResponse = true; }

    public boolean getResponseComplete() { return responseComplete; }

    public void responseComplete() { responseComplete = true; }

    public UIViewRoot getViewRoot() { return viewRoot; }

    public void setViewRoot(UIViewRoot root) { viewRoot = root; }

    public ResponseStream getResponseStream() { return null; }

    /**
     * The stream and writer passed in are dropped, so their getters stay null even after a set,
     * unlike a real FacesContext.
     */
    public void setResponseStream(ResponseStream stream) { }

    public ResponseWriter getResponseWriter() { return null; }

    public void setResponseWriter(ResponseWriter writer) { }

    public void release() {
        requestContext.release();
        setCurrentInstance(null);
    }

    /** The servlet request: its user principal is the security context's user (none without one). */
    private static HttpServletRequest request() {
        return (HttpServletRequest)Proxy.newProxyInstance(HostFacesContext.class.getClassLoader(),
                                                          new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
            if (!method.getName().equals("getUserPrincipal")) {
                // Every request method except getUserPrincipal throws
                // UnsupportedOperationException.
                throw new UnsupportedOperationException(method.getName());
            }
            String user = ADFContext.getCurrent().getSecurityContext().getUserName();
            return user != null ? (Principal)() -> user : null;
        });
    }

    /** The render kit of the request: it keeps the scripts that are sent to the client. */
    private class ScriptRenderKit extends RenderKit implements ExtendedRenderKitService {
        public void addScript(FacesContext context, String script) { scripts.add(script); }
        /**
         * The body is empty, so scripts stay in the list that getScripts reads and are never
         * written to a response.
         */
        public void encodeScripts(FacesContext context) { }
        public boolean shortCircuitRenderView(FacesContext context) { return false; }
        public boolean isStateless(FacesContext context) { return false; }
        public void encodeBegin(FacesContext context) { }
        public void encodeEnd(FacesContext context) { }
        public void encodeFinally(FacesContext context) { }
        public void addRenderer(String family, String rendererType, Renderer renderer) { }
        public Renderer getRenderer(String family, String rendererType) { return null; }
        public ResponseStateManager getResponseStateManager() { return null; }
        public ResponseWriter createResponseWriter(java.io.Writer writer, String types, String encoding) { return null; }
        public ResponseStream createResponseStream(java.io.OutputStream out) { return null; }
    }

    /** The application of the request: EL, and the components that faces-config.xml registers. */
    public static class HostApplication extends ApplicationWrapper {
        private final Host host;
        private final ELContext elContext;

        HostApplication(Host host, ELContext elContext) {
            this.host = host;
            this.elContext = elContext;
        }

        /**
         * This returns null, so any Application method not overridden below, such as
         * getViewHandler, throws NullPointerException.
         */
        public Application getWrapped() { return null; }
        public ExpressionFactory getExpressionFactory() { return HostEL.FACTORY; }
        /**
         * Both bodies are empty, so system events never reach any listener.
         */
        public void publishEvent(FacesContext context, Class<? extends SystemEvent> type, Object source) { }
        public void publishEvent(FacesContext context, Class<? extends SystemEvent> type, Class<?> sourceBaseType,
                                 Object source) { }
        public UIComponent createComponent(String componentType) { return host.createComponent(componentType); }
        public Validator createValidator(String validatorId) { return host.createValidator(validatorId); }
        public NavigationHandler getNavigationHandler() {
            return new NavigationHandler() { // the outcomes of the request, in order
                public void handleNavigation(FacesContext context, String fromAction, String outcome) {
                    ((HostFacesContext)context).navigations.add(String.valueOf(outcome));
                }
            };
        }
        /**
         * The stage is fixed to Production, and the javax.faces.PROJECT_STAGE setting is not read.
         */
        public ProjectStage getProjectStage() { return ProjectStage.Production; }
        public ActionListener getActionListener() { return null; } // a command's own listeners only
        public <T> T evaluateExpressionGet(FacesContext context, String expression, Class<? extends T> type) {
            return (T)HostEL.FACTORY.createValueExpression(elContext, expression, type).getValue(elContext);
        }
    }
}
