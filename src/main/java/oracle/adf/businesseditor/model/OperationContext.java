package oracle.adf.businesseditor.model;

import java.io.Serializable;

/**
 * Describes a customization operation that has just been saved: what was done (the operation
 * names of the save steps, e.g. AddAttribute, EditAttribute, NewCustomObject, AddTrigger), on
 * which object, and the name of the attribute or trigger concerned.
 */
public class OperationContext implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String operation;
    private final String objectName;
    private final String name;

    public OperationContext(String operation, String objectName, String name) {
        this.operation = operation;
        this.objectName = objectName;
        this.name = name;
    }

    public String getOperation() {
        return operation;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return operation + " " + objectName + (name != null ? " " + name : "");
    }
}
