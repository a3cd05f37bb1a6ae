// Stand-in for ADF Model's BindingContainer: the page's bindings by name.
package oracle.binding;

import java.util.Map;

public interface BindingContainer extends Map<String, Object> {
    OperationBinding getOperationBinding(String name);

    ControlBinding getControlBinding(String name);
}
