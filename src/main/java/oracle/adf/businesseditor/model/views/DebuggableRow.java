package oracle.adf.businesseditor.model.views;

import java.util.TreeMap;

import oracle.jbo.Row;

/**
 * A row that holds a Groovy script the debugger can open: a rule, function or trigger.
 */
public interface DebuggableRow extends Row {

    /**
     * Puts what the debugger shows into its session store: expression (the script text),
     * expressionId (the script's class name), model (the full name of the owning object), ownerType
     * (an OwnerType name), triggerName and attrName (either may be null).
     */
    void populateDebugSessionStore(TreeMap<String, String> sessionStore);
}
