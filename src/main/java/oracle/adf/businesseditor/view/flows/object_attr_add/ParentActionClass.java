/*
 * Picks the navigation outcome for undoing an attribute add or edit, after copying the view
 * definition name from page flow scope into request scope.
 */
package oracle.adf.businesseditor.view.flows.object_attr_add;

import oracle.adf.businesseditor.view.util.EL;
import oracle.adf.share.ADFContext;

public class ParentActionClass {
    
    public String initParentActionDoneAttributeAdd() {
        String viewDefFullName = (String)EL.get("#{pageFlowScope.viewDefFullName}");
        EL.set("#{requestScope.viewDefFullName}", viewDefFullName);
        // Only "Edit", in any letter case, gives "UndoEdit"; "Add", any other mode and a null mode
        // all give "UndoAdd".
        if ("Edit".equalsIgnoreCase((String)ADFContext.getCurrent().getPageFlowScope().get("mode"))) {
            return "UndoEdit";
        } else if ("Add".equalsIgnoreCase((String)ADFContext.getCurrent().getPageFlowScope().get("mode"))) {
            return "UndoAdd";
        }
        return "UndoAdd";
    }
}
