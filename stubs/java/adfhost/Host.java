// The console host that stands in for the ADF runtime on a Java EE server: it starts the application
// as a servlet container does (the listeners of META-INF/web-fragment.xml), creates the data controls
// of DataBindings.cpx and the managed beans and validators of META-INF/faces-config.xml, opens pages
// with their bindings and components, and runs each user step as one request.
package adfhost;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.controller.ControllerContext;
import oracle.adf.model.BindingContext;
import oracle.adf.model.RegionContext;
import oracle.adf.model.RegionController;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.share.ADFContext;
import oracle.adf.share.http.ServletADFContext;
import oracle.adf.share.mds.MDSTransManager;
import oracle.adf.view.rich.component.rich.RichDocument;
import oracle.adf.view.rich.component.rich.RichForm;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTree;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.jbo.ApplicationModule;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.uicli.binding.JUCtrlAttrsBinding;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;
import oracle.mds.core.MDSSession;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Host {
    public static final String CONTEXT_PATH = "/businesseditor";

    private final ServletContext servletContext;
    private final ServletADFContext adf;
    private final Map<String, String[]> managedBeans = new HashMap<>();
    /** The managed properties (String values) of each managed bean, set through its setters. */
    private final Map<String, Map<String, Object>> managedProperties = new HashMap<>();
    private final Map<String, String> componentClasses = new HashMap<>();
    private final Map<String, String> validatorClasses = new HashMap<>();
    private static Host current;
    private Page page;
    private Result running;

    /** What one request did: its value, messages, scripts, partial targets and errors. */
    public static class Result {
        public Object value;
        public Throwable thrown;
        public boolean renderResponse;
        public final List<String> messages = new ArrayList<>();
        public final List<String> scripts = new ArrayList<>();
        public final List<String> partialTargets = new ArrayList<>();
        public final List<String> errors = new ArrayList<>();
        public final List<String> events = new ArrayList<>();
        public final List<String> navigations = new ArrayList<>();
    }

    /** An open page: its bean, bindings, components and scopes. */
    public static class Page {
        public final String beanName;
        public final Map<String, Object> pageFlowScope;
        public final Map<String, Object> viewScope = new HashMap<>();
        final Map<String, Object> backingBeans = new HashMap<>();
        public final Map<String, UIComponent> components = new LinkedHashMap<>();
        /** The page's view: a document whose form holds the bound components. */
        final UIViewRoot viewRoot = new UIViewRoot();
        public final Page parent;
        public DCBindingContainer bindings;
        public Object bean;
        RegionController controller;

        Page(String beanName, Map<String, Object> pageFlowScope, Page parent) {
            this.beanName = beanName;
            this.pageFlowScope = pageFlowScope;
            this.parent = parent;
        }
    }

    /** Starts the application: data controls, managed beans, then the servlet-context listeners. */
    public Host() throws Exception {
        current = this;
        ViewDefImpl.reload();
        servletContext = servletContext();
        adf = new ServletADFContext(servletContext);
        for (Element component : elements("META-INF/faces-config.xml", "component")) {
            componentClasses.put(text(component, "component-type"), text(component, "component-class"));
        }
        for (Element validator : elements("META-INF/faces-config.xml", "validator")) {
            validatorClasses.put(text(validator, "validator-id"), text(validator, "validator-class"));
        }
        for (Element bean : elements("META-INF/faces-config.xml", "managed-bean")) {
            managedBeans.put(text(bean, "managed-bean-name"),
                             new String[] { text(bean, "managed-bean-class"), text(bean, "managed-bean-scope") });
            Map<String, Object> properties = new LinkedHashMap<>();
            NodeList list = bean.getElementsByTagName("managed-property");
            for (int i = 0; i < list.getLength(); i++) {
                NodeList entries = ((Element)list.item(i)).getElementsByTagName("map-entry");
                Map<String, String> map = new LinkedHashMap<>(); // a property of map-entries: a Map
                for (int j = 0; j < entries.getLength(); j++) {
                    map.put(text((Element)entries.item(j), "key"), text((Element)entries.item(j), "value"));
                }
                // A managed property keeps its raw text, or a map of raw key and value texts when
                // it has map-entry children. JSF would evaluate #{...} expressions in these values
                // and convert them to the property's type.
                properties.put(text((Element)list.item(i), "property-name"),
                               entries.getLength() > 0 ? map : text((Element)list.item(i), "value"));
            }
            managedProperties.put(text(bean, "managed-bean-name"), properties);
        }
        BindingContext bindingContext = BindingContext.getCurrent();
        for (Element dc : elements("DataBindings.cpx", "BC4JDataControl")) {
            ApplicationModule am = (ApplicationModule)Class.forName(dc.getAttribute("ApplicationModule"))
                .getDeclaredConstructor().newInstance();
            bindingContext.addDataControl(new DCDataControl(dc.getAttribute("id"), am));
        }
        // Each listener is constructed and receives contextInitialized once, in document order.
        // Unlike a container, this stub never calls contextDestroyed. It also reads listeners only
        // from the listener-class tags of META-INF/web-fragment.xml.
        for (Element listener : elements("META-INF/web-fragment.xml", "listener-class")) {
            ServletContextListener l = (ServletContextListener)Class.forName(listener.getTextContent().trim())
                .getDeclaredConstructor().newInstance();
            l.contextInitialized(new ServletContextEvent(servletContext));
        }
    }

    public ServletContext getServletContext() { return servletContext; }

    public Page getPage() { return page; }

    Map<String, Object> pageFlowScope() { return page != null ? page.pageFlowScope : null; }

    boolean isManagedBean(String name, String scope) {
        String[] def = managedBeans.get(name);
        return def != null && def[1].equals(scope);
    }

    /** A new component of a type that faces-config.xml registers. */
    UIComponent createComponent(String componentType) {
        String className = componentClasses.get(componentType);
        if (className == null) {
            throw new IllegalArgumentException("No component type " + componentType + " in faces-config.xml");
        }
        try {
            return (UIComponent)Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create component " + componentType, e);
        }
    }

    /** A new validator of an id that faces-config.xml registers. */
    Validator createValidator(String validatorId) {
        String className = validatorClasses.get(validatorId);
        if (className == null) {
            throw new IllegalArgumentException("No validator " + validatorId + " in faces-config.xml");
        }
        try {
            return (Validator)Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create validator " + validatorId, e);
        }
    }

    /**
     * The process-validations phase for a value typed into an attribute binding: the validator the
     * page puts on that field's input checks it first (a ValidatorException leaves the model as it was).
     */
    public void validateField(String binding, Object value) {
        String validatorId = page.bindings.getFieldValidators().get(binding);
        if (validatorId != null) {
            UIInput input = new UIInput();
            input.setId(binding);
            FacesContext context = FacesContext.getCurrentInstance();
            context.getApplication().createValidator(validatorId).validate(context, input, value);
        }
    }

    /** The managed bean of that name in its scope, created on first use; null for an unknown name. */
    Object findBean(String name) {
        String[] def = managedBeans.get(name);
        if (def == null) {
            return null;
        }
        Map<String, Object> scope = scopeMap(def[1]);
        Object bean = scope != null ? scope.get(name) : null;
        for (Page p = page; bean == null && p != null && def[1].equals("backingBean"); p = p.parent) {
            bean = p.backingBeans.get(name);
        }
        if (bean == null) {
            try {
                bean = Class.forName(def[0]).getDeclaredConstructor().newInstance();
                for (Map.Entry<String, Object> property : managedProperties.get(name).entrySet()) {
                    String key = property.getKey();
                    // The setter must take exactly String, or Map for a map-entry property, or
                    // getMethod throws and the bean cannot be created. JSF instead finds the
                    // property setter through bean introspection and converts the value to the
                    // setter's type.
                    bean.getClass().getMethod("set" + Character.toUpperCase(key.charAt(0)) + key.substring(1),
                                              property.getValue() instanceof Map ? Map.class : String.class)
                        .invoke(bean, property.getValue());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create managed bean " + name, e);
            }
            if (scope != null) {
                scope.put(name, bean);
            }
            if (page != null && page.bean != null && page.bindings != null) {
                try {
                    bindComponents(name, bean); // another bean of the open page: its components too
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot bind the components of " + name, e);
                }
            }
        }
        return bean;
    }

    private Map<String, Object> scopeMap(String scope) {
        ADFContext context = ADFContext.getCurrent();
        switch (scope) {
        case "application": return context.getApplicationScope();
        case "session": return context.getSessionScope();
        case "request": return context.getRequestScope();
        case "view": return context.getViewScope();
        case "pageFlow": return context.getPageFlowScope();
        case "backingBean": return page != null ? page.backingBeans : null;
        default: return null;
        }
    }

    /** Runs one request: new request scope and FacesContext, the step, then the final MDS flush. */
    public Result request(Callable<Object> step) {
        Result result = new Result();
        running = result;
        adf.setRequestScope(new HashMap<>());
        adf.setPageFlowScope(pageFlowScope());
        adf.setViewScope(page != null ? page.viewScope : new HashMap<>());
        ADFContext.resetADFContext(adf);
        MDSTransManager.reset();
        if (page != null && page.bindings != null) {
            page.bindings.resetInputState();
            BindingContext.getCurrent().setCurrentBindingsEntry(page.bindings);
            adf.getRequestScope().put("bindings", page.bindings);
        }
        HostFacesContext fc = new HostFacesContext(this);
        fc.setViewRoot(page != null ? page.viewRoot : null);
        Page requested = page;
        try {
            if (requested != null && requested.controller != null) {
                requested.controller.refreshRegion(new RegionContext(RegionContext.PREPARE_MODEL, requested.bindings));
                requested.controller.validateRegion(new RegionContext(RegionContext.PREPARE_MODEL, requested.bindings));
            }
            result.value = step.call();
            if (requested != null && requested.controller != null) {
                requested.controller.refreshRegion(new RegionContext(RegionContext.RENDER_MODEL, requested.bindings));
            }
        } catch (InvocationTargetException e) {
            result.thrown = e.getCause();
        } catch (Exception e) {
            result.thrown = e;
        }
        if (result.thrown instanceof ValidatorException) { // a validator refused the value: its message shows
            fc.addMessage(null, ((ValidatorException)result.thrown).getFacesMessage());
            fc.renderResponse();
            result.thrown = null;
        }
        if (result.thrown instanceof Exception) {
            ControllerContext.getInstance().getCurrentViewPort().setExceptionData((Exception)result.thrown);
        }
        try {
            MDSTransManager.finalFlushChanges((MDSSession)adf.getMDSSessionAsObject());
        } catch (Exception e) {
            result.errors.add("MDS flush failed: " + e.getMessage());
        }
        result.renderResponse = fc.getRenderResponse();
        for (Iterator<FacesMessage> it = fc.getMessages(); it.hasNext(); ) {
            FacesMessage m = it.next();
            result.messages.add(m.getSeverity() + " " + m.getSummary() +
                                (m.getDetail() != null && !m.getDetail().equals(m.getSummary()) ? ": " + m.getDetail() : ""));
        }
        result.scripts.addAll(fc.getScripts());
        result.navigations.addAll(fc.getNavigations());
        for (UIComponent target : AdfFacesContext.getCurrentInstance().getPartialTargets()) {
            result.partialTargets.add(target != null ? target.getId() : null);
        }
        if (page != null && page.bindings != null) {
            for (Object e : page.bindings.getExceptionsList()) {
                result.errors.add(((Exception)e).getMessage());
            }
        }
        AdfFacesContext.release();
        fc.release();
        running = null;
        return result;
    }

    /** Opens the bean's page in a new page flow: bindings, bean, bound components, then the first refresh. */
    public Result open(String beanName, Map<String, Object> pageFlowInput) {
        return show(beanName, pageFlowInput, null);
    }

    /** Opens the bean's page as a region of the current page (a popup's task flow), in its own page flow. */
    public Result openRegion(String beanName, Map<String, Object> pageFlowInput) {
        return show(beanName, pageFlowInput, page);
    }

    /** Ends the current region's task flow: the page that holds it is current again. */
    public void closeRegion() {
        if (page == null || page.parent == null) {
            throw new IllegalStateException("No region is open");
        }
        page = page.parent;
    }

    private Result show(String beanName, Map<String, Object> pageFlowInput, Page parent) {
        String[] def = managedBeans.get(beanName);
        if (def == null) {
            throw new IllegalArgumentException("No managed bean " + beanName + " in faces-config.xml");
        }
        page = new Page(beanName, new HashMap<>(pageFlowInput), parent);
        return request(() -> {
            page.bindings = PageDefinition.load(Class.forName(def[0]), BindingContext.getCurrent());
            page.bindings.setParent(parent != null ? parent.bindings : null);
            BindingContext.getCurrent().setCurrentBindingsEntry(page.bindings);
            adf.getRequestScope().put("bindings", page.bindings);
            page.bean = findBean(beanName);
            bindComponents(beanName, page.bean);
            if (page.bindings.getControllerClass() != null) { // its refreshRegion refreshes the bindings
                page.controller = (RegionController)Class.forName(page.bindings.getControllerClass())
                    .getDeclaredConstructor().newInstance();
                page.controller.refreshRegion(new RegionContext(RegionContext.PREPARE_MODEL, page.bindings));
            } else {
                page.bindings.refresh(RegionContext.PREPARE_MODEL);
            }
            return null;
        });
    }

    /** Records a contextual event of the running request, as the console shows it. */
    public static void published(String eventName, Object payload) {
        if (current != null && current.running != null) {
            current.running.events.add(eventName + " " + payload);
        }
    }

    /** Runs a consumer in the page that owns the binding container: its page flow, view and bindings. */
    public static Object inPageOf(DCBindingContainer container, Supplier<Object> consumer) {
        Page owner = current.page;
        while (owner != null && owner.bindings != container) {
            owner = owner.parent;
        }
        if (owner == null || owner == current.page) {
            return consumer.get();
        }
        Page here = current.page;
        current.switchTo(owner);
        try {
            return consumer.get();
        } finally {
            current.switchTo(here);
        }
    }

    private void switchTo(Page p) {
        page = p;
        adf.setPageFlowScope(p.pageFlowScope);
        adf.setViewScope(p.viewScope);
        BindingContext.getCurrent().setCurrentBindingsEntry(p.bindings);
    }

    /** The form in the document of the open page's view, created with the first bound component. */
    private UIComponent form() {
        if (page.viewRoot.getChildCount() == 0) {
            RichDocument document = new RichDocument();
            document.setId("d1");
            page.viewRoot.getChildren().add(document);
            RichForm form = new RichForm();
            form.setId("f1");
            document.getChildren().add(form);
        }
        return page.viewRoot.getChildren().get(0).getChildren().get(0);
    }

    /** Creates the components that the bean's setters take, as the page would, and binds them. */
    private void bindComponents(String beanName, Object bean) throws Exception {
        JUCtrlHierBinding tree = null;
        for (Object binding : page.bindings.values()) {
            if (tree == null && binding instanceof JUCtrlHierBinding) {
                tree = (JUCtrlHierBinding)binding;
            }
        }
        for (Method setter : bean.getClass().getMethods()) {
            Class<?>[] types = setter.getParameterTypes();
            if (setter.getName().startsWith("set") && types.length == 1 &&
                UIComponent.class.isAssignableFrom(types[0]) && !Modifier.isAbstract(types[0].getModifiers())) {
                UIComponent component = (UIComponent)types[0].getDeclaredConstructor().newInstance();
                String id = Character.toLowerCase(setter.getName().charAt(3)) + setter.getName().substring(4);
                component.setId(id);
                JUCtrlHierBinding shown = tree; // a tree binding may name the component that shows it
                for (Object binding : page.bindings.values()) {
                    if (binding instanceof JUCtrlHierBinding &&
                        (beanName + "." + id).equals(((JUCtrlHierBinding)binding).getComponent())) {
                        shown = (JUCtrlHierBinding)binding;
                    }
                }
                if (component instanceof RichTable) {
                    ((RichTable)component).setValue(shown);
                } else if (component instanceof RichTree) {
                    ((RichTree)component).setValue(shown);
                }
                for (Map.Entry<String, Object> binding : page.bindings.entrySet()) { // value="#{bindings.X.inputValue}"
                    if (binding.getValue() instanceof JUCtrlAttrsBinding &&
                        (beanName + "." + id).equals(((JUCtrlAttrsBinding)binding.getValue()).getComponent())) {
                        component.setValueExpression("value", HostEL.FACTORY.createValueExpression(
                            FacesContext.getCurrentInstance().getELContext(),
                            "#{bindings." + binding.getKey() + ".inputValue}", Object.class));
                    }
                }
                form().getChildren().add(component);
                setter.invoke(bean, component);
                page.components.put(id, component);
            }
        }
    }

    /**
     * The servlet context is a dynamic proxy over one attribute map. Unlike a servlet container,
     * this stub answers only the context path, the attribute calls, init parameters, hashCode,
     * equals and toString. Any other ServletContext method, such as getRealPath,
     * getResourceAsStream or log, throws UnsupportedOperationException here.
     */
    private static ServletContext servletContext() {
        Map<String, Object> attributes = new HashMap<>();
        return (ServletContext)Proxy.newProxyInstance(Host.class.getClassLoader(), new Class[] { ServletContext.class },
                                                      (proxy, method, args) -> {
            switch (method.getName()) {
            // The context path is always the fixed CONTEXT_PATH constant, whatever the deployment.
            case "getContextPath": return CONTEXT_PATH;
            case "getAttribute": return attributes.get(args[0]);
            // Unlike a container, this stub notifies no ServletContextAttributeListener when an
            // attribute is added, replaced or removed. The previous value returned here is
            // dropped, because the interface method is void.
            case "setAttribute": return attributes.put((String)args[0], args[1]);
            case "removeAttribute": return attributes.remove(args[0]);
            // Every init parameter is null in this stub, whereas a container returns the
            // context-param values that the deployment descriptors declare.
            case "getInitParameter": return null;
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            case "toString": return "ServletContext " + CONTEXT_PATH;
            default: throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    private static List<Element> elements(String resource, String tag) throws Exception {
        List<Element> found = new ArrayList<>();
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                return found;
            }
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getDocumentElement().getElementsByTagName(tag);
            for (int i = 0; i < list.getLength(); i++) {
                found.add((Element)list.item(i));
            }
        }
        return found;
    }

    /**
     * Takes the trimmed text of the first descendant with that tag. A bean, component, validator
     * or property that lacks the tag makes item(0) null, and this then throws a
     * NullPointerException rather than reporting a configuration error as a JSF runtime would.
     */
    private static String text(Element e, String tag) {
        return e.getElementsByTagName(tag).item(0).getTextContent().trim();
    }
}
