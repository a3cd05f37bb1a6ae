package oracle.adf.businesseditor.view.flows.object_attr_list;

import flows.utils.TeldeTraRegionController;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.view.util.BackingBeanBase;
import oracle.adf.businesseditor.view.util.EL;
import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanRadio;
import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.PopupCanceledEvent;
import oracle.adfinternal.businesseditor.i18n.polyglot.Polyglot;
import oracle.adfinternal.businesseditor.i18n.polyglot.PolyglotSetup;

/**
 * Backing Bean for the object attribute list page.
 */

public final class ShowObjectAttrs extends BackingBeanBase {
    @PolyglotSetup(key = "flows.object-attr-list.showObjectAttrs.deprecate.confirm.DefaultMessage")
    private Polyglot defaultConfirmDeprecateMsg;

    @PolyglotSetup(key = "flows.object-attr-list.showObjectAttrs.activate.confirm.DefaultMessage")
    private Polyglot defaultConfirmActivateMsg;

    @PolyglotSetup(key = "flows.object-attr-list.showObjectAttrs.openSelectedShortDesc")
    private Polyglot openSelectedShortDesc;

    @PolyglotSetup(key = "flows.object-attr-list.showObjectAttrs.editSelectedShortDesc")
    private Polyglot editSelectedShortDesc;

    @PolyglotSetup(key = "flows.object-attr-list.showObjectAttrs.openSelectedLinkShortDesc")
    private Polyglot openSelectedLinkShortDesc;

    @PolyglotSetup(key = "flows.object-attr-list.showObjectAttrs.editSelectedLinkShortDesc")
    private Polyglot editSelectedLinkShortDesc;

    @PolyglotSetup(key = "flows.object-attr-list.showObjectAttrs.actions.OpenEdit")
    private Polyglot openSelectedActionMenuLabel;

    
    private RichTable standardAttrsTable;
    private RichTable customAttrsTable;
    private RichTable extensionAttrsTable;
    private RichTable extensionAttrsTable2;

    private RichPopup popup;
    private RichPopup deletePopup;
    
    private RichCommandButton okButton;
    
    private RichPopup deprecatePopup;
    private RichPopup activatePopup;
    private RichCommandMenuItem actionsMenuItemDeprecate;
    private RichCommandMenuItem actionsMenuItemActivate;
    
    /**
     * This map never stores entries; get computes the answer for each key. A String key asks
     * Helper.allowsCustomAttributes, and any other key, null included, gives FALSE. Only get is
     * overridden, so size and containsKey still describe an empty map.
     */
    private Map<String, Boolean> allowsCustomAttributes =
            new HashMap<String, Boolean>(1) {
            @Override
            public Boolean get(Object key) {
                if (key instanceof String) {
                    return (Helper.allowsCustomAttributes((String)key));
                } else {
                    return Boolean.FALSE;                    
                }
            }
    };
        
    public ShowObjectAttrs() {
        super();
    }
    
    public void setExtensionAttrsTable(RichTable extensionAttrsTable) {
        this.extensionAttrsTable = extensionAttrsTable;
    }

    public RichTable getExtensionAttrsTable() {
        return extensionAttrsTable;
    }

    public void setPopup(RichPopup popup) {
        this.popup = popup;
    }

    public RichPopup getPopup() {
        return popup;
    }
    
    public String getPopupAbsId() {
        // The popup binding must be set before this is read.
        return popup.getClientId(FacesContext.getCurrentInstance());
    }

    public void setOkButton(RichCommandButton okButton) {
        this.okButton = okButton;
    }

    public RichCommandButton getOkButton() {
        return okButton;
    }

    /**
     * method signalling return from dialog to parent region.
     */
    public void onPopupCancel(PopupCanceledEvent pce) {
        // Clearing selectedType makes the next opening of the dialog start with no type chosen.
        TeldeTraRegionController.signalReturnFromDialog();
        //reset viewScope variable used to select attribute type
        EL.set("#{viewScope.selectedType}", null);        
    }

    public void onRadioGroupValueChange(ValueChangeEvent valueChangeEvent) {
        // activate ok button when selection done
        if (Boolean.TRUE.equals(valueChangeEvent.getNewValue())) {
            RichSelectBooleanRadio selectedButton =
                (RichSelectBooleanRadio)valueChangeEvent.getSource();
            // remember selected type into viewScope variable         
            AdfFacesContext afc = AdfFacesContext.getCurrentInstance();        
            // The chosen radio's "type" attribute is kept in view scope. The OK button is then
            // added as a partial target so it re-renders against the new selection.
            afc.getViewScope().put("selectedType",selectedButton.getAttributes().get("type"));        
            AdfFacesContext.getCurrentInstance().addPartialTarget(getOkButton());
        }
    }
    
    /**
     * returns map that indicates whether the current object type allows
     * custom attributes to be defined or not.
     */
    public Map getAllowsCustomAttributes() {
        return allowsCustomAttributes;
    }
    
    public void setExtensionAttrsTable2(RichTable extensionAttrsTable2) {
        this.extensionAttrsTable2 = extensionAttrsTable2;
    }
    
    public RichTable getExtensionAttrsTable2() {
        return extensionAttrsTable2;
    }
    
    public void setAttrsTable(RichTable attrsTable) {
        this.standardAttrsTable = attrsTable;
    }

    public RichTable getAttrsTable() {
        return standardAttrsTable;
    }
    
    
    public void setAttrsTable2(RichTable attrsTable2) {
        this.customAttrsTable = attrsTable2;
    }

    public RichTable getAttrsTable2() {
        return customAttrsTable;
    }
    
    public void setDeletePopup(RichPopup popup) {
        this.deletePopup = popup;
    }
    
    public RichPopup getDeletePopup() {
        return deletePopup;
    }
    
    public String deleteButtonPressAction() {
        // hide the dialog first, to make is immediately disappear when
        // triggered by toolbar button. Otherwise, the
        // dialog uses to pop up just before the success message is removed
        // from the screen.
        getDeletePopup().hide();
        if (executeOperationBindingAndAssertNoErrors("removeCustomAttribute")) {
            // Sets the new attribute iterator to "refresh" so that it is updated
            // and subsequent calls to "removeCustomAttribute" can only act on
            // a single attribute.
            clearIteratorBinding("NewAttributesIterator");
            return "GoBack";
        } else {
            // A null outcome keeps the user on this page, where the errors from the operation are
            // shown.
            return null;
        }
    }

    /**
     * Returns the height for the dialog of standard attributes,
     * depending on enhanced conditional update feature availability.
     */
    public int getStandardAttrEditDialogHeight() {
        int height;
        // With conditional update, the height is 25 * 21 = 525. Without it, the height is 25 * 10
        // = 250.
        if (isAllowConditionalUpdateableForStandardFields()) {
            // accomodate for the update constraints part
            height = 25 * 21;
        } else {
        // don't show update constraints line
            height = 25 * 10;
        }
        return height;
    }
    public void setDeprecatePopup(RichPopup deprecatePopup) {
        this.deprecatePopup = deprecatePopup;
    }

    public RichPopup getDeprecatePopup() {
        return deprecatePopup;
    }

    public String getDeprecateConfirmationMessage() {
         return defaultConfirmDeprecateMsg.getLocalizedMessage();
    }

    public String getActivateConfirmationMessage() {
        return defaultConfirmActivateMsg.getLocalizedMessage();
    }

    public String confirmDeprecateAction() {
        // The popup is hidden before the operation runs, for the same reason as in
        // deleteButtonPressAction.
        getDeprecatePopup().hide();
        if (executeOperationBindingAndAssertNoErrors("deprecateCustomAttribute")) {
            // Sets the new attribute iterator to "refresh" so that it is updated
            // and subsequent calls to "deprecateCustomAttribute" can only act on
            // a single attribute.
            clearIteratorBinding("NewAttributesIterator");
            return "GoBack";
        } else {
            return null;
        }
    }
    
    public String confirmActivateAction() {
        getActivatePopup().hide();
        if (executeOperationBindingAndAssertNoErrors("activateCustomAttribute")) {
            // Sets the new attribute iterator to "refresh" so that it is updated
            // and subsequent calls to "activateCustomAttribute" can only act on
            // a single attribute.
            clearIteratorBinding("NewAttributesIterator");
            return "GoBack";
        } else {
            return null;
        }
    }

    public String getOpenSelectedActionMenuLabel() {
        return openSelectedActionMenuLabel.getLocalizedMessage(getSelectedActionLabel());
    }

    public String getOpenSelectedShortDesc() {
        // The edit wording is used only when the sandbox requirement is met and the object is not
        // deprecated. Otherwise the open wording is used.
        return (isSandboxRequirementMet() && !isObjectDeprecated()) ? 
                editSelectedShortDesc.getLocalizedMessage() :
                openSelectedShortDesc.getLocalizedMessage();
    }

    public String getOpenSelectedLinkShortDesc() {
        return (isSandboxRequirementMet() && !isObjectDeprecated()) ? 
                editSelectedLinkShortDesc.getLocalizedMessage() : 
                openSelectedLinkShortDesc.getLocalizedMessage();
    }

    private boolean isObjectOrAttributeDeprecated() {
        // The empty test makes a page without an ExtIsDeprecated binding count as not deprecated
        // instead of failing. The result is unboxed into a primitive boolean.
        return isObjectDeprecated() || (boolean) EL.get("#{not (empty bindings.ExtIsDeprecated) and bindings.ExtIsDeprecated.inputValue}");
    }
    
    @Override
    public String getSelectedActionLabel() {
        // A deprecated object or a deprecated selected attribute (the ExtIsDeprecated binding)
        // gives Open, while the short-description getters check only isObjectDeprecated.
        return (isSandboxRequirementMet() && !isObjectOrAttributeDeprecated()) ? 
                labelEdit.getLocalizedMessage() : labelOpen.getLocalizedMessage();
    }
    /**
     * Yes/no activate dialog.
     */
    public void setActivatePopup(RichPopup activatePopup) {
        this.activatePopup = activatePopup;
    }

    public RichPopup getActivatePopup() {
        return activatePopup;
    }

    public void setActionsMenuItemDeprecate(RichCommandMenuItem actionsMenuItemDeprecate) {
        this.actionsMenuItemDeprecate = actionsMenuItemDeprecate;
    }

    public RichCommandMenuItem getActionsMenuItemDeprecate() {
        return actionsMenuItemDeprecate;
    }

    public void setActionsMenuItemActivate(RichCommandMenuItem actionsMenuItemActivate) {
        this.actionsMenuItemActivate = actionsMenuItemActivate;
    }

    public RichCommandMenuItem getActionsMenuItemActivate() {
        return actionsMenuItemActivate;
    }  
    public boolean isCustomAttrCreateDisabled() {
        ADFContext adf = ADFContext.findCurrent();
        // Creation is disabled if any one of these holds: the sandbox requirement is unmet, the
        // object type disallows custom attributes, or the object is deprecated. A viewDefFullName
        // that is missing or is not a String counts as not allowing custom attributes.
        return !isSandboxRequirementMet() || 
               !(allowsCustomAttributes.get(adf.getPageFlowScope().get("viewDefFullName"))) ||
               isObjectDeprecated();
    }
}
