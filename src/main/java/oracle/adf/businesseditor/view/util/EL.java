package oracle.adf.businesseditor.view.util;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

/**
 * Evaluates EL expressions and invokes EL method expressions in the current faces context.
 */
public class EL {

    /**
     * The value of a value expression, e.g. #{pageFlowScope.viewDefFullName}.
     */
    public static Object get(String expression) {
        return factory().createValueExpression(context(), expression, Object.class).getValue(context());
    }

    /**
     * The value of a value expression, or the default when it is null.
     */
    public static Object getWithDefault(String expression, Object defaultValue) {
        Object value = get(expression);
        return value != null ? value : defaultValue;
    }

    /**
     * The value of a value expression as a String; null stays null.
     */
    public static String getAsString(String expression) {
        Object value = get(expression);
        return value != null ? value.toString() : null;
    }

    /**
     * Writes a value change's new value through the value expression of the component that changed,
     * so that the model has it before the Update Model phase.
     */
    public static void setValueChangeEventComponentToNewValue(ValueChangeEvent event) {
        ValueExpression value = event.getComponent().getValueExpression("value");
        if (value != null) {
            value.setValue(context(), event.getNewValue());
        }
    }

    /**
     * Whether a value expression is true; a null value is false.
     */
    public static boolean test(String expression) {
        return Boolean.TRUE.equals(factory().createValueExpression(context(), expression, Boolean.class).getValue(context()));
    }

    /**
     * Sets the value that a value expression names.
     */
    public static void set(String expression, Object value) {
        factory().createValueExpression(context(), expression, Object.class).setValue(context(), value);
    }

    /**
     * Invokes a method expression that takes one argument.
     */
    public static Object invokeMethod(String expression, Class paramType, Object arg) {
        return invokeMethod(expression, new Class[] { paramType }, new Object[] { arg });
    }

    /**
     * Invokes a method expression with the given parameter types and arguments.
     */
    public static Object invokeMethod(String expression, Class[] paramTypes, Object[] args) {
        return factory().createMethodExpression(context(), expression, Object.class, paramTypes).invoke(context(), args);
    }

    private static ExpressionFactory factory() {
        return FacesContext.getCurrentInstance().getApplication().getExpressionFactory();
    }

    private static ELContext context() {
        return FacesContext.getCurrentInstance().getELContext();
    }
}
