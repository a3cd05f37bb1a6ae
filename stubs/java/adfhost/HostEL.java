// Part of the console host that stands in for the ADF runtime: evaluates EL with the served
// javax.el over the request's ELContext (scopes, bindings, managed beans).
package adfhost;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.faces.context.FacesContext;

public final class HostEL {
    static final ExpressionFactory FACTORY = ExpressionFactory.newInstance();

    private HostEL() {
    }

    private static ELContext context() {
        return FacesContext.getCurrentInstance().getELContext();
    }

    /** The value of an EL expression; text without #{...} is returned as it is. */
    public static Object evaluate(String expression) {
        if (expression == null || !expression.contains("#{")) {
            return expression;
        }
        return FACTORY.createValueExpression(context(), expression, Object.class).getValue(context());
    }

    public static Object invoke(String expression, Class[] paramTypes, Object[] args) {
        return FACTORY.createMethodExpression(context(), expression, Object.class, paramTypes).invoke(context(), args);
    }
}
