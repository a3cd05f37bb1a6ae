/*
 * Backs the attribute trigger list. It refreshes the view after the add dialog returns, removes
 * the selected validation rule and clears the trigger iterator when that succeeds, and gives
 * tooltip text that switches between edit and open wording.
 */
package oracle.adf.teldetra.view.flows.attribute_trigger_list;

import oracle.adf.businesseditor.view.util.BusinessLogicBeanBase;
import oracle.adfinternal.businesseditor.i18n.polyglot.Polyglot;
import oracle.adfinternal.businesseditor.i18n.polyglot.PolyglotSetup;

import org.apache.myfaces.trinidad.event.ReturnEvent;

/**
 * listing the attribute triggers control has its own menu/buttons
 */
public final class ShowAttributeTriggers extends BusinessLogicBeanBase {
    /**
     * Each field holds the message for its key, read below through getLocalizedMessage.
     */
    @PolyglotSetup(key = "flows.attribute-trigger-list.ListAttributeTriggersUI.openSelectedShortDesc")
    private Polyglot openSelectedShortDesc;
    @PolyglotSetup(key = "flows.attribute-trigger-list.ListAttributeTriggersUI.editSelectedShortDesc")
    private Polyglot editSelectedShortDesc;
    @PolyglotSetup(key = "flows.attribute-trigger-list.ListAttributeTriggersUI.openSelectedLinkShortDesc")
    private Polyglot openSelectedLinkShortDesc;
    @PolyglotSetup(key = "flows.attribute-trigger-list.ListAttributeTriggersUI.editSelectedLinkShortDesc")
    private Polyglot editSelectedLinkShortDesc;
    

    public void onReturnFromAddValidatorDialog(ReturnEvent returnEvent) {
        executeOperationBinding("refreshView");
    }

    public String deleteButtonPressAction() {
       // The iterator clear and the navigation outcome happen only if the removal reports no
       // errors; otherwise null keeps the current page.
       if (executeOperationBindingAndAssertNoErrors("removeValidationRule")) {
            clearIteratorBinding("CustomTriggersIterator");
            return "DeletedTrigger";     
        }
        return null;
    }
    
    /**
     * Edit wording appears only when the sandbox requirement is met and the object is not
     * deprecated; otherwise the open wording is used.
     */
    public String getOpenSelectedShortDesc() {
        return isSandboxRequirementMet() && !isObjectDeprecated() ?
                editSelectedShortDesc.getLocalizedMessage() :
                openSelectedShortDesc.getLocalizedMessage();
    }

    public String getOpenSelectedLinkShortDesc() {
        return isSandboxRequirementMet() && !isObjectDeprecated() ?
                editSelectedLinkShortDesc.getLocalizedMessage() :
                openSelectedLinkShortDesc.getLocalizedMessage();
    }
}
