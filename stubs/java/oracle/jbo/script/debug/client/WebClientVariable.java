// Stand-in for the Groovy debug client's WebClientVariable: a variable of a stack frame, its value
// and type, for the variable tree (a script variable has no children).
package oracle.jbo.script.debug.client;

import java.util.Collections;
import java.util.List;

public class WebClientVariable {
    private final String name;
    private final Object value;

    WebClientVariable(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    public String getValue() { return String.valueOf(value); }
    public String getType() { return value != null ? value.getClass().getSimpleName() : null; }
    public List<WebClientVariable> getChildren() { return Collections.emptyList(); }

    public String toString() { return name + "=" + value; }
}
