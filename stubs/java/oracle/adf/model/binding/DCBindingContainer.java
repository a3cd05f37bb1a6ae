// Stand-in for ADF Model's DCBindingContainer: a page's iterators and bindings built from its page
// definition, the exceptions its operations reported, its event map and event dispatcher.
package oracle.adf.model.binding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.events.EventDispatcher;
import oracle.binding.BindingContainer;
import oracle.binding.OperationBinding;
import oracle.jbo.JboException;

public class DCBindingContainer extends LinkedHashMap<String, Object> implements BindingContainer {
    private final String fullName;
    private final List<Exception> exceptions = new ArrayList<>();
    private final Map<String, List<String>> eventMap = new LinkedHashMap<>();
    private final List<String> invokeActions = new ArrayList<>();
    private final EventDispatcher eventDispatcher = new EventDispatcher(this);
    private DCBindingContainer parent;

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

    public void reportException(Exception e) { exceptions.add(e); }

    public void processException(JboException e) { reportException(e); }

    /** Clears the exceptions reported in an earlier request. */
    public void resetInputState() { exceptions.clear(); }

    public EventDispatcher getEventDispatcher() { return eventDispatcher; }

    /** The consumers (EL method expressions) of each event. */
    public Map<String, List<String>> getEventMap() { return eventMap; }

    /** The method actions that run when the page opens. */
    public List<String> getInvokeActions() { return invokeActions; }
}
