/*
 * Copies viewDefFullName from page flow scope into request scope, then returns an undo outcome
 * chosen by the page flow mode.
 */
package flows.object_attr_maintain;

import oracle.adf.businesseditor.view.util.EL;
import oracle.adf.share.ADFContext;

/**
 * Decides the parent action outcome from the page flow mode.
 */
public class ParentActionClass {

    public ParentActionClass() {
        super();
    }

    public String initParentActionDoneAttributeAdd () {
        String viewDefFullName = (String)EL.get("#{pageFlowScope.viewDefFullName}");
        EL.set("#{requestScope.viewDefFullName}",viewDefFullName);

        // Only a mode of Edit, in any case, gives UndoEdit; Add, any other value or null gives
        // UndoAdd.
        if ("Edit".equalsIgnoreCase((String)ADFContext.getCurrent().getPageFlowScope().get("mode"))) {
            return "UndoEdit";
        } else {
            if ("Add".equalsIgnoreCase((String)ADFContext.getCurrent().getPageFlowScope().get("mode"))) {
                return "UndoAdd";
            } else {
                return "UndoAdd";
            }
        }
    }
}
