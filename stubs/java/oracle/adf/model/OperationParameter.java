// Stand-in for ADF Model's OperationParameter: a named parameter of a method action, its type and
// the EL expression that gives its value (the page definition's NamedData).
package oracle.adf.model;

public class OperationParameter {
    private final String name;
    private final String type;
    private final String valueExpression;

    public OperationParameter(String name, String type, String valueExpression) {
        this.name = name;
        this.type = type;
        this.valueExpression = valueExpression;
    }

    public String getName() { return name; }
    public String getTypeName() { return type; }
    public String getValueExpression() { return valueExpression; }
}
