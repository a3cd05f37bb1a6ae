// Stand-in for ADF Model's DCBindingContainer: a page's iterators and bindings built from its page
// definition, the exceptions its operations reported, its event map and event dispatcher; as the
// binding of a region it is refreshed and validated by the page lifecycle.
package oracle.adf.model.binding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.RegionBinding;
import oracle.adf.model.events.EventDispatcher;
import oracle.adf.share.ADFContext;
import oracle.binding.BindingContainer;
import oracle.binding.OperationBinding;
import oracle.jbo.AttrValException;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;

public class DCBindingContainer extends LinkedHashMap<String, Object> implements BindingContainer, RegionBinding {
    private final String fullName;
    private final List<Exception> exceptions = new ArrayList<>();
    private final Map<String, List<String>> eventMap = new LinkedHashMap<>();
    private final Map<String, String> fieldValidators = new LinkedHashMap<>();
    private final List<String> invokeActions = new ArrayList<>();
    private int invoked;
    private final EventDispatcher eventDispatcher = new EventDispatcher(this);
    private DCBindingContainer parent;
    private String controllerClass;

    public DCBindingContainer(String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() { return fullName; }

    public String getName() { return fullName.substring(fullName.lastIndexOf('.') + 1); }

    /** The container of the page that holds this region, or null. */
    public DCBindingContainer getParent() { return parent; }

    public void setParent(DCBindingContainer parent) { this.parent = parent; }

    public DCBindingContainer getRootBindingContainer() { return parent != null ? parent.getRootBindingContainer() : this; }

    public OperationBinding getOperationBinding(String name) {
        Object binding = get(name);
        return binding instanceof OperationBinding ? (OperationBinding)binding : null;
    }

    public DCIteratorBinding findIteratorBinding(String name) {
        Object binding = get(name);
        return binding instanceof DCIteratorBinding ? (DCIteratorBinding)binding : null;
    }

    public DCControlBinding getControlBinding(String name) {
        Object binding = get(name);
        return binding instanceof DCControlBinding ? (DCControlBinding)binding : null;
    }

    public DCControlBinding findCtrlBinding(String name) { return getControlBinding(name); }

    public List getExceptionsList() { return exceptions; }

    public BindingContext getBindingContext() { return BindingContext.getCurrent(); }

    /** An executable (iterator or search binding) of this container, or null. */
    public Object findExecutableBinding(String name) {
        Object binding = get(name);
        return binding instanceof DCIteratorBinding || binding instanceof DCBindingContainer ? binding : null;
    }

    public void addExecutableBinding(String name, DCBindingContainer searchBinding) { put(name, searchBinding); }

    public void addExecutableBinding(DCIteratorBinding iterator) { put(iterator.getName(), iterator); }

    public void removeExecutableBinding(String name) { remove(name); }

    public void removeIteratorBinding(String name) { remove(name); }

    public List<DCIteratorBinding> getAllIterBindingList() {
        List<DCIteratorBinding> iterators = new ArrayList<>();
        for (Object binding : values()) {
            if (binding instanceof DCIteratorBinding) {
                iterators.add((DCIteratorBinding)binding);
            }
        }
        return iterators;
    }

    /** Turns the check of the page's state token on or off; the stand-in keeps no token. */
    public void setEnableTokenValidation(boolean enable) { }

    public void reportException(Exception e) { exceptions.add(e); }

    public void processException(JboException e) { reportException(e); }

    public LocaleContext getLocaleContext() { return new LocaleContext(ADFContext.getCurrent().getLocale()); }

    /** The region's controller class (the page definition's ControllerClass), or null. */
    public String getControllerClass() { return controllerClass; }

    public void setControllerClass(String controllerClass) { this.controllerClass = controllerClass; }

    /** Refreshing runs the invokeActions (each once), then the queries of the iterators that have not run them yet. */
    public void refresh(int refreshFlag) {
        refreshInvokeActions(invokeActions.size());
        for (Object binding : new ArrayList<>(values())) {
            if (binding instanceof DCIteratorBinding) {
                ((DCIteratorBinding)binding).getViewObject();
            }
        }
    }

    /** Reports each mandatory attribute (property mandatory=true) left empty in an iterator's current row. */
    public void validate() {
        for (Object binding : new ArrayList<>(values())) {
            if (binding instanceof DCIteratorBinding) {
                DCIteratorBinding iterator = (DCIteratorBinding)binding;
                Row row = iterator.getCurrentRow();
                for (AttributeDef attr : row != null ? iterator.getAttributeDefs() : new AttributeDef[0]) {
                    if ("true".equals(String.valueOf(attr.getProperty("mandatory"))) && row.getAttribute(attr.getName()) == null) {
                        reportException(new AttrValException("A value is required for " + attr.getName() + "."));
                    }
                }
            }
        }
    }

    public boolean isViewable() { return true; }

    /** Clears the exceptions reported in an earlier request. */
    public void resetInputState() { exceptions.clear(); }

    public EventDispatcher getEventDispatcher() { return eventDispatcher; }

    /** The consumers (EL method expressions) of each event. */
    public Map<String, List<String>> getEventMap() { return eventMap; }

    /** The JSF validator ids that the page puts on the input of an attribute binding, by binding name. */
    public Map<String, String> getFieldValidators() { return fieldValidators; }

    /** The method actions that run when the page opens. */
    public List<String> getInvokeActions() { return invokeActions; }

    /** Runs the first count invokeActions that have not run yet, in the page definition's order. */
    public void refreshInvokeActions(int count) {
        while (invoked < count) {
            getOperationBinding(invokeActions.get(invoked++)).execute();
        }
    }
}
