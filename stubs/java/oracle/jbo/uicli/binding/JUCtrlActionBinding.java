// Stand-in for ADF Model's action and method-action binding: a built-in operation on an iterator
// (Execute, CreateInsert, Delete) or a data-control method called by reflection with its parameters (the params
// map holds them for one execution). What an execution throws lands in getErrors() and in the
// container's exception list; a successful one publishes the binding's contextual events.
package oracle.jbo.uicli.binding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCInvokeMethod;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.binding.OperationBinding;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

public class JUCtrlActionBinding extends DCControlBinding implements OperationBinding {
    private final String action;
    private final DCDataControl dataControl;
    private final DCInvokeMethod invokeMethod;
    private final Map<String, Object> paramsMap = new HashMap<>();
    private final List<Exception> errors = new ArrayList<>();
    private final List<String> eventNames = new ArrayList<>();
    private Object result;

    /** A built-in operation (action) on an iterator. */
    public JUCtrlActionBinding(String name, DCBindingContainer container, DCIteratorBinding iterator, String action) {
        super(name, container, iterator);
        this.action = action;
        this.dataControl = null;
        this.invokeMethod = null;
    }

    /** A method action on a data control. */
    public JUCtrlActionBinding(String name, DCBindingContainer container, DCDataControl dataControl,
                               DCInvokeMethod invokeMethod) {
        super(name, container, null);
        this.action = null;
        this.dataControl = dataControl;
        this.invokeMethod = invokeMethod;
    }

    public Object getOperationInfo() { return invokeMethod; }

    public Map getParamsMap() { return paramsMap; }

    public List getErrors() { return errors; }

    public Object getResult() { return result; }

    /** The contextual events published, with the result as payload, after a successful execution. */
    public List<String> getEventNames() { return eventNames; }

    public Object execute() {
        errors.clear();
        result = null;
        try {
            result = invokeMethod != null ? invokeMethod() : runAction();
            for (String eventName : eventNames) {
                getBindingContainer().getEventDispatcher().publish(eventName, result);
            }
        } catch (Exception e) {
            JboException error = e instanceof JboException ? (JboException)e : new JboException(e);
            errors.add(error);
            getBindingContainer().reportException(error);
        } finally {
            paramsMap.clear();
        }
        return result;
    }

    /** The same, as a button's action listener (#{bindings.X.execute}). */
    public void execute(ActionEvent event) {
        execute();
    }

    private Object runAction() {
        DCIteratorBinding iterator = getIteratorBinding();
        switch (action) {
        case "Execute":
            iterator.executeQuery();
            return null;
        case "CreateInsert":
            ViewObjectImpl vo = (ViewObjectImpl)iterator.getViewObject();
            vo.insertRow((ViewRowImpl)vo.createRow());
            return null;
        case "Delete":
            Row row = iterator.getCurrentRow();
            if (row != null) {
                row.remove();
            }
            return null;
        default:
            throw new JboException("Unknown operation " + action);
        }
    }

    private Object invokeMethod() throws Exception {
        Object target = dataControl.getDataProvider();
        Object[] values = invokeMethod.fetchParameterValues(BindingContext.getCurrent(), paramsMap);
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(invokeMethod.getMethodName()) &&
                method.getParameterCount() == values.length) {
                try {
                    return method.invoke(target, values);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception)e.getCause() : e;
                }
            }
        }
        throw new JboException("No method " + invokeMethod.getMethodName() + " on data control " +
                               dataControl.getName());
    }
}
