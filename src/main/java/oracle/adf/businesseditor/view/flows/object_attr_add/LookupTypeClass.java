/*
 * Dialog return handlers for adding an object attribute. Each one first signals the region
 * controller that a dialog has returned. It then copies values from page flow scope or from the
 * dialog's return value into attribute bindings of the current binding container.
 */
package oracle.adf.businesseditor.view.flows.object_attr_add;

import flows.utils.TeldeTraRegionController;

import oracle.adf.businesseditor.model.BusinessEditorLogic;
import oracle.adf.businesseditor.view.util.EL;
import oracle.adf.model.AttributeBinding;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;

import oracle.jbo.domain.Number;

import org.apache.myfaces.trinidad.event.ReturnEvent;

public class LookupTypeClass {
    protected BusinessEditorLogic _editorLogic;

    public void onDialogReturn(ReturnEvent returnEvent) {
        // Signalled before any checks, so it happens even when nothing is written below.
        TeldeTraRegionController.signalReturnFromDialog();
        String lookupType = (String) EL.get("#{pageFlowScope.lookupType}");
        String lookupTypeMeaning = (String) returnEvent.getReturnValue();
        // Both values must be present; if either is null, neither binding is changed.
        if (lookupType != null && lookupTypeMeaning != null) {
            BindingContext bc = BindingContext.getCurrent();
            DCBindingContainer bindings = (DCBindingContainer) bc.getCurrentBindingsEntry();
            AttributeBinding lookupTypeMeaningAttr = (AttributeBinding) bindings.getControlBinding("LookupTypeMeaning");
            lookupTypeMeaningAttr.setInputValue(lookupTypeMeaning);

            // ListInfo receives the lookup type from page flow scope, while LookupTypeMeaning
            // receives the text the dialog returned.
            AttributeBinding listInfoAttr = (AttributeBinding) bindings.getControlBinding("ListInfo");
            listInfoAttr.setInputValue(lookupType);

        }
    }

    public void onDialogReturnValueMapAdd(ReturnEvent returnEvent) {
        TeldeTraRegionController.signalReturnFromDialog();
        // The id comes from page flow scope, not from the dialog's return value; when it is
        // absent, the binding is left as it is.
        Number relationshipId = (Number) EL.get("#{pageFlowScope.RelationshipId}");
        if (relationshipId != null) {
            BindingContext bc = BindingContext.getCurrent();
            DCBindingContainer bindings = (DCBindingContainer) bc.getCurrentBindingsEntry();
            AttributeBinding relationshipIdAttr = (AttributeBinding) bindings.getControlBinding("RelationshipId");
            relationshipIdAttr.setInputValue(relationshipId);
        }
    }
}
