package oracle.adf.businesseditor.model.views;

import java.util.TreeMap;

import oracle.jbo.script.debug.DebugServer;
import oracle.jbo.server.ViewRowImpl;

/**
 * A row holding a Groovy script of an object (a rule, function or trigger) with what the debugger
 * needs of it. Handed to the debugger, its script is loaded in the application's debug server under
 * the script's class name, as the script the application runs.
 */
public class ScriptRowImpl extends ViewRowImpl implements DebuggableRow {
    public static final String EXPRESSION = "Expression";
    public static final String EXPRESSION_ID = "ExpressionId";
    public static final String VIEW_DEF_FULL_NAME = "ViewDefFullName";
    public static final String OWNER_TYPE = "OwnerType";
    public static final String TRIGGER_NAME = "TriggerName";
    public static final String ATTR_NAME = "AttrName";

    public void populateDebugSessionStore(TreeMap<String, String> sessionStore) {
        sessionStore.put("expression", (String)getAttribute(EXPRESSION));
        sessionStore.put("expressionId", (String)getAttribute(EXPRESSION_ID));
        sessionStore.put("model", (String)getAttribute(VIEW_DEF_FULL_NAME));
        sessionStore.put("ownerType", (String)getAttribute(OWNER_TYPE));
        sessionStore.put("triggerName", (String)getAttribute(TRIGGER_NAME));
        sessionStore.put("attrName", (String)getAttribute(ATTR_NAME));
        DebugServer.loadScript(sessionStore.get("expressionId"), sessionStore.get("expression"),
                               sessionStore.get("model"), sessionStore.get("ownerType"),
                               sessionStore.get("triggerName"), sessionStore.get("attrName"));
    }
}
