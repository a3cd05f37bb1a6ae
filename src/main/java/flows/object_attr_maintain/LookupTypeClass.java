/*
 * Handles dialog returns and key-up events for the lookup type fields on an object attribute page.
 * Each dialog-return handler first signals the region controller. It then copies values from page
 * flow scope or the return event into attribute bindings, re-queries the PicklistDefaultValue list
 * and publishes lookupTypeChangedEventBinding so that dependent choice lists refresh. The key-up
 * handlers enable the create button and menu item when the typed field has text and the other
 * field has a value, and they disable both when the typed field is empty. The component fields are
 * set through the setters and are dereferenced directly, so they must be bound before the key-up
 * handlers run.
 */
package flows.object_attr_maintain;

import flows.utils.TeldeTraRegionController;

import javax.faces.context.FacesContext;

import oracle.adf.businesseditor.model.BusinessEditorLogic;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.view.util.BackingBeanBase;
import oracle.adf.businesseditor.view.util.EL;
import oracle.adf.model.AttributeBinding;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.jbo.uicli.binding.JUCtrlListBinding;

import org.apache.myfaces.trinidad.event.ReturnEvent;

/**
 * Backing bean for the Add New LookupType dialog.
 */
public class LookupTypeClass extends BackingBeanBase {

    /**
     * Re-rendered together with the create button and menu item whenever their disabled state
     * changes.
     */
    private RichToolbar lookupActionToolbar;
    protected BusinessEditorLogic _editorLogic;
    /**
     * Holds the text last typed into either lookup field; each key-up event overwrites it.
     */
    private String submittedValue;
    private RichCommandToolbarButton lookupDeleteButton;
    private RichCommandMenuItem lookupDeleteMenuItem;
    private RichCommandToolbarButton lookupCreateButton;
    private RichCommandMenuItem lookupCreateMenuItem;
    
    /**
     * Input components bound from the page; the value getters read their committed values and
     * return null when a component is not bound.
     */
    private RichInputText LookupTypeMeaning;
    private RichInputText LookupTypeCode;
    private static final FunctionalLogger LOG =
        BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.Lookups);

    public LookupTypeClass() {
        super();
    }

    /**
     * Refreshes the PicklistDefaultValue choice list and, if the dialog returned a lookup type meaning, updates the
     * meaning and publishes the lookup type change.
     * @param returnEvent
     */
    public void onEditLookupDialogReturn(ReturnEvent returnEvent) {
        // Tell the region that the dialog has returned.
        TeldeTraRegionController.signalReturnFromDialog();

        // One container is passed to every helper so that the re-query, the meaning update and the
        // event all work on the same binding set.
        DCBindingContainer bindings = getBindings();

        // Refresh the PicklistDefaultValue choice list
        updatePicklistDefaultValueLOVViewAccessor(bindings);

        // The picklist re-query above has already run at this point, so a null return value skips
        // only the meaning update and the change event.
        String lookupTypeMeaning = (String)returnEvent.getReturnValue();
        if (LOG.isInfo()) {
            LOG.info("Lookup Type Meaning returned = " + lookupTypeMeaning);
        }
        if (lookupTypeMeaning != null) {
            updateLookupTypeMeaning(bindings, lookupTypeMeaning);
            // The lookup type comes from page flow scope, because the return event carries only
            // the meaning.
            String lookupType = (String)EL.get("#{pageFlowScope.lookupType}");

            // Refresh the choicelists that depend on LookupType change
            publishEvent(bindings, "lookupTypeChangedEventBinding", lookupType);
            
        }
    }

    /**
     * When returning back to Object Details Panel the lookuptype and lookuptypemeaning are populated with these values
     * @param returnEvent
     */
    public void onDialogReturn(ReturnEvent returnEvent) {
        // Tell the region that the dialog has returned.
        TeldeTraRegionController.signalReturnFromDialog();

        // Nothing is updated unless both the scoped lookup type and the returned meaning are
        // non-null.
        String lookupType = (String)EL.get("#{pageFlowScope.lookupType}");
        String lookupTypeMeaning = (String)returnEvent.getReturnValue();
        if (LOG.isFine()) {
            LOG.fine("Lookup Type Meaning returned = " + lookupTypeMeaning);
        }
        if (lookupType != null && lookupTypeMeaning != null) {
            updateListInfoAttr(lookupType, lookupTypeMeaning);
        }
    }


    /**
     * Updates the ListInfo binding with the lookup type and, if it changed, the lookup type meaning as well.
     * @param lookupType
     * @param lookupTypeMeaning
     */
    private void updateListInfoAttr(String lookupType, String lookupTypeMeaning) {
        DCBindingContainer bindings = getBindings();
        // ListInfo holds the lookup type itself; the meaning lives in a separate LookupTypeMeaning
        // binding.
        AttributeBinding listInfoAttr = (AttributeBinding)bindings.getControlBinding("ListInfo");
        // Only update if the value differs.
        Object origLookupType = listInfoAttr.getInputValue();
        if (LOG.isFine()) {
            LOG.fine("origLookupType = " + origLookupType + " ; lookupType = " + lookupType);
        }
        // If Helper.valuesDiffer reports no change, the meaning is not written and no event is
        // published, even when the returned meaning differs; for example, ListInfo already 'A'
        // with lookupType 'A' leaves every binding as it was.
        if (Helper.valuesDiffer(origLookupType, lookupType)) {
            // ListInfo is set first so that the meaning update, the picklist re-query and the
            // published event all follow the new lookup type.
            listInfoAttr.setInputValue(lookupType);
            if (LOG.isFine()) {
                LOG.fine("Updated lookup type lookup type to " + listInfoAttr.getInputValue());
            }
            // After the LookupType is changed, update the LookupTypeMeaning
            updateLookupTypeMeaning(bindings, lookupTypeMeaning);
            // Refresh the PicklistDefaultValue choice list
            updatePicklistDefaultValueLOVViewAccessor(bindings);

            // Refresh the choicelists that depend on LookupType change
            publishEvent(bindings, "lookupTypeChangedEventBinding", lookupType);
        }
    }

    /**
     * Used to update the lookup type meaning value
     * @param bindings
     * @param lookupTypeMeaning
     */
    private void updateLookupTypeMeaning(DCBindingContainer bindings, String lookupTypeMeaning) {
        // Writes the meaning only when it differs from the current input value, so an unchanged
        // meaning causes no binding update.
        AttributeBinding lookupTypeMeaningAttr = (AttributeBinding)bindings.getControlBinding("LookupTypeMeaning");
        // Only update if the value differs.
        Object origMeaning = lookupTypeMeaningAttr.getInputValue();
        if (LOG.isInfo()) {
            LOG.info("origMeaning = " + origMeaning + " ; lookupTypeMeaning = " + lookupTypeMeaning);
        }
        if (Helper.valuesDiffer(origMeaning, lookupTypeMeaning)) {
            lookupTypeMeaningAttr.setInputValue(lookupTypeMeaning);
            if (LOG.isInfo()) {
                LOG.info("Updated lookup type meaning to " + lookupTypeMeaningAttr.getInputValue());
            }
        }
    }

    /**
     * Used to make sure the PicklistDefaultValue choice list is updated correctly
     * @param bindings
     */
    private void updatePicklistDefaultValueLOVViewAccessor(DCBindingContainer bindings) {
        JUCtrlListBinding picklistDefaultValueList =
            (JUCtrlListBinding)bindings.getControlBinding("PicklistDefaultValue");
        // Re-executes the list's iterator query so its choices are read again for the current
        // lookup type instead of coming from rows already fetched.
        picklistDefaultValueList.getListIterBinding().executeQuery();
    }

    /**
     * Used for adding new relationship id
     * @param returnEvent
     */
    public void onDialogReturnValueMapAdd(ReturnEvent returnEvent) {

        // Tell the region that the dialog has returned.
        TeldeTraRegionController.signalReturnFromDialog();

        // Cast to the ADF Number domain type; a null value leaves the RelationshipId binding
        // untouched.
        oracle.jbo.domain.Number relationshipId =
            (oracle.jbo.domain.Number)EL.get("#{pageFlowScope.RelationshipId}");
        if (relationshipId != null) {
            DCBindingContainer bindings = getBindings();
            AttributeBinding relationshipIdAttr = (AttributeBinding)bindings.getControlBinding("RelationshipId");
            relationshipIdAttr.setInputValue(relationshipId);

        }
    }

    /**
     * Reads the component's submitted (not yet converted) text, while the other field is read
     * through getValue. For example, if the user types 'Red', the button is disabled and the code
     * value is 'RED', the controls are enabled; clearing the field disables them unless they are
     * already disabled.
     */
    public void handleKeyUpLookupTypeMeaning(ClientEvent event) {
        RichInputText inputText = (RichInputText)event.getComponent();
        submittedValue = (String)inputText.getSubmittedValue();
        if (submittedValue != null && submittedValue.length() > 0) {
            // Enabling happens only from the disabled state and only when the other field has a
            // value, and renderResponse then skips the remaining lifecycle phases for this
            // request.
            if (lookupCreateButton.isDisabled() && getLookupTypeCodeValue() != null) {
                disableLookupCreateButtonAndMenuItemWithRenderResponse(false);
            }
        } else {
            // Disable create lookup button
            disableLookupCreateButtonAndMenuItemIfNotDisabled(true);
        }
    }

    /**
     * Same logic as the meaning handler, with the roles of the two fields swapped.
     */
    public void handleKeyUpLookupTypeCode(ClientEvent event) {
        RichInputText inputText = (RichInputText)event.getComponent();
        submittedValue = (String)inputText.getSubmittedValue();
        if (submittedValue != null && submittedValue.length() > 0) {
            if (lookupCreateButton.isDisabled() && getLookupTypeMeaningValue() != null) {
                disableLookupCreateButtonAndMenuItemWithRenderResponse(false);
            }
        } else {
            // Disable create lookup button
            disableLookupCreateButtonAndMenuItemIfNotDisabled(true);
        }

    }

    /**
     * Returns the bound component's current value cast to String, or null when no component is
     * bound.
     */
    public String getLookupTypeMeaningValue() {
        RichInputText lookupTypeMeaning = getLookupTypeMeaning();
        if (lookupTypeMeaning != null) {
            return (String)lookupTypeMeaning.getValue();
        }
        return null;
    }

    public String getLookupTypeCodeValue() {
        RichInputText lookupTypeCode = getLookupTypeCode();
        if (lookupTypeCode != null) {
            return (String)lookupTypeCode.getValue();
        }
        return null;
    }

    /**
     * Sets the button and menu item to the same state, then queues them and their toolbar for
     * partial rendering so the change shows without a full page refresh.
     */
    public void disableLookupCreateButtonAndMenuItem(boolean disable) {
        lookupCreateButton.setDisabled(disable);
        lookupCreateMenuItem.setDisabled(disable);
        AdfFacesContext.getCurrentInstance().addPartialTarget(lookupActionToolbar);
        AdfFacesContext.getCurrentInstance().addPartialTarget(lookupCreateButton);
        AdfFacesContext.getCurrentInstance().addPartialTarget(lookupCreateMenuItem);
    }

    /**
     * renderResponse makes the JSF lifecycle jump straight to rendering after this event.
     */
    public void disableLookupCreateButtonAndMenuItemWithRenderResponse(boolean disable) {
        disableLookupCreateButtonAndMenuItem(disable);
        FacesContext.getCurrentInstance().renderResponse();
    }

    /**
     * The button's state alone decides, since within this class the button and menu item are only
     * disabled together; an already disabled button means no redundant refresh is queued.
     */
    public void disableLookupCreateButtonAndMenuItemIfNotDisabled(boolean disable) {
        if (lookupCreateButton.isDisabled() == false) {
            disableLookupCreateButtonAndMenuItem(disable);
        }
    }

    public void setLookupDeleteButton(RichCommandToolbarButton lookupDeleteButton) {
        this.lookupDeleteButton = lookupDeleteButton;
    }

    public RichCommandToolbarButton getLookupDeleteButton() {
        return lookupDeleteButton;
    }

    public void setLookupDeleteMenuItem(RichCommandMenuItem lookupDeleteMenuItem) {
        this.lookupDeleteMenuItem = lookupDeleteMenuItem;
    }

    public RichCommandMenuItem getLookupDeleteMenuItem() {
        return lookupDeleteMenuItem;
    }
    public void setLookupTypeMeaning(RichInputText LookupTypeMeaning) {
        this.LookupTypeMeaning = LookupTypeMeaning;
    }

    public RichInputText getLookupTypeMeaning() {
        return LookupTypeMeaning;
    }

    public void setLookupTypeCode(RichInputText LookupTypeCode) {
        this.LookupTypeCode = LookupTypeCode;
    }

    public RichInputText getLookupTypeCode() {
        return LookupTypeCode;
    }

    public void setLookupCreateButton(RichCommandToolbarButton lookupCreateButton) {
        this.lookupCreateButton = lookupCreateButton;
    }

    public RichCommandToolbarButton getLookupCreateButton() {
        return lookupCreateButton;
    }

    public void setLookupCreateMenuItem(RichCommandMenuItem lookupCreateMenuItem) {
        this.lookupCreateMenuItem = lookupCreateMenuItem;
    }

    public RichCommandMenuItem getLookupCreateMenuItem() {
        return lookupCreateMenuItem;
    }

    public void setLookupActionToolbar(RichToolbar lookupActionToolbar) {
        this.lookupActionToolbar = lookupActionToolbar;
    }

    public RichToolbar getLookupActionToolbar() {
        return lookupActionToolbar;
    }
}
