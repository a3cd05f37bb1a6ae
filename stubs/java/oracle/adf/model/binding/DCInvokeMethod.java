// Stand-in for ADF Model's DCInvokeMethod: the data-control method a method action calls and its
// parameters, whose values come from the params map or from their NamedData EL.
package oracle.adf.model.binding;

import java.util.Map;

import adfhost.HostEL;

import oracle.adf.model.BindingContext;
import oracle.adf.model.OperationParameter;

public class DCInvokeMethod {
    private final String methodName;
    private final OperationParameter[] parameters;

    public DCInvokeMethod(String methodName, OperationParameter[] parameters) {
        this.methodName = methodName;
        this.parameters = parameters;
    }

    public String getMethodName() { return methodName; }

    public OperationParameter[] getParameters() { return parameters; }

    public Object[] fetchParameterValues(BindingContext context, Map paramsMap) {
        Object[] values = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            OperationParameter p = parameters[i];
            values[i] = paramsMap != null && paramsMap.containsKey(p.getName()) ? paramsMap.get(p.getName()) :
                        HostEL.evaluate(p.getValueExpression());
        }
        return values;
    }
}
