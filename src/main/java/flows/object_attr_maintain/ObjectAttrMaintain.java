/*
 * Backs the pages that add or edit an attribute of a business object: it picks the starting
 * navigation outcome, writes user edits into ADF attribute bindings, and resets UI components so
 * they show the model's values again. State is shared through scopes: the page flow scope holds
 * the mode, the standard-attribute flag and a cached index check, the session scope holds the
 * subtype, and the view scope marks whether the data filter query has been set up. For a lookup's
 * data filter, the code builds an iterator binding and a search binding at runtime and points the
 * bound RichQuery at them through EL. onChangeLookupInfo removes those bindings and clears the
 * view-scope flag, so the next disclosure or render builds them again for the new lookup.
 */
package flows.object_attr_maintain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.businesseditor.model.BaseDataTypeHandler;
import oracle.adf.businesseditor.model.DataTypeHandler;
import oracle.adf.businesseditor.model.DataTypeLogic;
import oracle.adf.businesseditor.model.SupportsSubtypeSpecificHints;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.view.util.BackingBeanBase;
import oracle.adf.businesseditor.view.util.EL;
import oracle.adf.businesseditor.view.util.GroovyValidatorUtil;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.input.RichInputDate;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanRadio;
import oracle.adf.view.rich.component.rich.input.RichSelectManyChoice;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichShowDetailHeader;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlSearchDef;
import oracle.binding.AttributeBinding;
import oracle.binding.BindingContainer;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.uicli.binding.JUFormBinding;
import oracle.jbo.uicli.binding.JUIteratorDef;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;

import org.apache.myfaces.trinidad.event.DisclosureEvent;
import org.apache.myfaces.trinidad.event.ReturnEvent;

/**
 * Backing bean for the views of the <b>object_attr_maintain</b> task flow.
 * <p>
 * Contains logic that supports selecting a data type and specifying a name.
 */
public final class ObjectAttrMaintain extends BackingBeanBase {

    /**
     * Property name searched for in a type handler's visible-properties collection; its presence
     * decides whether the index option applies to the current type.
     */
    private static final String INDEXED = "Indexed";
    /**
     * Page-flow-scope key holding the Boolean cached by isIndexedColumnAvailable; a missing entry
     * means the estimate has not been computed yet in this flow.
     */
    private static final String INDEX_AVAILABLE = "__TeldeTra__indexColAvailable";

    // Page flow scope flag marking the edit of a standard attribute.
    private static final String STD_ATTR_MODE_FLAG_EL_EXPR = "#{pageFlowScope.standardAttribute}";

    private Map isResetDependency = new HashMap() {
        // This map is to enable this not-quite-valid EL expression:
        //  #{isResetDependency[bindings.Name.inputValue]}
        // Normally, the name field's value would need to be explicitly
        // provided in the EL, like this:
        //  #{isResetDependency.IssueDate}
        @Override
        public Object get(Object key) {
            boolean ret = false;
            // Stores no entries; each lookup reads the ResetDependencyAttributes binding again. A
            // non-String key or a null list gives false, so a key of IssueDate yields true only
            // while the bound list contains IssueDate.
            if (key instanceof String) {
                List resetDependencies =
                        (List)EL.get("#{bindings.ResetDependencyAttributes" +
                            ".inputValue}");
                if (resetDependencies != null)
                    ret = resetDependencies.contains(key);
            }
            return ret;
        }
    };

    /**
     * Component bindings assigned by the page through the setters below; they stay null until the
     * page binds them, and handlers that reset or re-render these components depend on that.
     */
    private RichInputText nameField;
    private RichInputText expressionField;
    private RichInputText expressionEmptyField;
    private RichInputText defaultValueField;
    private RichInputDate defaultValueDateField;
    private RichInputDate defaultValueDatetimeField;
    private RichInputDate defaultValueEmptyDateField;
    private RichInputText formulaExpressionField;
    private RichInputText requiredExpressionField;
    private RichInputText updateableExpressionField;
    private RichSelectBooleanCheckbox updateableField;
    private RichSelectBooleanCheckbox requiredField;
    /**
     * Query component whose value, model and query listener _attachQueryToVC replaces at runtime
     * with EL pointing at a dynamically created search binding.
     */
    private RichQuery _query;
    /**
     * Disclosure header around the data filter panel; its disclosed state drives the setup in
     * isRenderedHookForDataFilter and is forced closed by onChangeLookupInfo.
     */
    private RichShowDetailHeader _showDetailHeader;
    private RichSelectManyChoice dependenciesSelectManyChoice;
    private RichSelectOneChoice listDisplayAttribute;
    private RichOutputText lookupInfoVal;
    private RichSelectBooleanRadio defaultValueIsExpressionField;

    /**
     * Exposes the lookup-only map to EL under the property name isResetDependency.
     */
    public Map getIsResetDependency() {
        return isResetDependency;
    }

    public void setNameField(RichInputText nameField) {
        this.nameField = nameField;
    }

    public RichInputText getNameField() {
        return nameField;
    }

    /**
     * The type in page flow scope is the key into DataTypeLogic's handler map for both index
     * checks.
     */
    private String getType() {
        return EL.getAsString("#{pageFlowScope.type}");
    }
    
    /**
     * Read from the same session-scope key that onFormulaTypeChange writes.
     */
    private String getSubtype() {
        return EL.getAsString("#{sessionScope['oracle.adf.businesseditor.subtype']}");
    }
    
    /**
     * Value of the ActiveObjectFullName binding, passed on as the view object name for the
     * indexed-column estimate.
     */
    private String getActiveObjectFullName() {
        return (String)getAttributeBindingValue("ActiveObjectFullName");
    }
    
    private String getAttributeAPIName() {
        return (String)getAttributeBindingValue("ApiName");
    }
    
    /**
     * An unknown type gives false. Handlers that support subtype hints are asked with the session
     * subtype, and all others are asked without one, so the same type can show or hide the index
     * option depending on the subtype.
     */
    private boolean isIndexVisibleForType() {
        boolean ret = false;
        DataTypeHandler dth = DataTypeLogic.getInstance().getTypeHandlers().get(getType());
        if (dth != null) {
            if (dth instanceof SupportsSubtypeSpecificHints) {
                SupportsSubtypeSpecificHints sssh = (SupportsSubtypeSpecificHints)dth;
                if (sssh.getPropertiesVisibleForAddEdit(getSubtype()).contains(INDEXED))
                    ret = true;
            }
            else {
                if (dth.getPropertiesVisibleForAddEdit().contains(INDEXED))
                    ret = true;
            }
        }
        return ret;
    }

    /**
     * Defaults to true, so the check only restricts when the index option is visible for the type.
     * The first call computes the estimate and caches it in page flow scope, and later calls in
     * the flow reuse it. If the handler is not a BaseDataTypeHandler, ret stays true and nothing
     * is cached, so the lookup repeats on each call.
     */
    public boolean isIndexedColumnAvailable() {
        boolean ret = true;
        if (isIndexVisibleForType()) {
            Map pfs = AdfFacesContext.getCurrentInstance().getPageFlowScope();
            // The result is cached in the page flow scope.
            Boolean pfsCachedResult = (Boolean)pfs.get(INDEX_AVAILABLE);
            if (pfsCachedResult == null) {
                DataTypeHandler handler = DataTypeLogic.getInstance().getTypeHandlers().get(getType());
                if (handler instanceof BaseDataTypeHandler) {
                    BaseDataTypeHandler b = (BaseDataTypeHandler)handler;
                    String vo = getActiveObjectFullName();
                    // Example: an estimated indexed count of 0 caches false and hides the option;
                    // a count of 3 caches true.
                    ret = b.getEstimatedExtensibleColumnsAvailable(vo).getEstimatedCountIndexed() > 0;
                    // Store the result in PFS for subsequent use.
                    pfs.put(INDEX_AVAILABLE, ret);
                }
            }
            else {
                ret = pfsCachedResult;
            }
        }
        return ret;
    }

    /**
     * Which finishing operation runs depends on the standard-attribute flag set in
     * initObjectAttrMaintainForMode. A null outcome keeps the user on the page when the operation
     * reports errors.
     */
    public String onSaveAndCloseForAttrEditClicked() {
        if (executeOperationBindingAndAssertNoErrors(isStandardAttribute() ? "finishStandardAttributeEditFlow" : 
                                                                             "finishObjectAttrEditFlow")) {
            // pass the operation and attribute name via the request map
            FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("operation", "EditAttribute");
            // In edit mode the attribute name comes from page flow scope, the same value
            // initObjectAttrMaintainForMode uses to find the attribute definition.
            FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("attrNameArg", EL.get("#{pageFlowScope.attrName}"));
            return "EditAttrDone";
        }
        return null;
    }

    /**
     * Unlike the edit case, the attribute name is read from request scope after
     * finishObjectAttrAddFlow has run, and the request-map entries are written only when that
     * operation succeeds.
     */
    public String onSaveAndCloseForAttrAddClicked() {
        if (executeOperationBindingAndAssertNoErrors("finishObjectAttrAddFlow")) {            
            // pass the operation and attribute name via the request map
            FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("operation", "AddAttribute");
            FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("attrNameArg", EL.get("#{requestScope.attributeNameCreated}"));
            
            // Clear the attribute iterators.
            clearIteratorBinding("NewObjectAttributeIterator");
            // Both attribute iterators are cleared only on success; after an error they keep their
            // state for the page that stays shown.
            clearIteratorBinding("AttributeListIterator");
            return "AddAttrDone";
        }
        return null;
    }

    /**
     * The order matters: the new label is written first, so the Name field, once reset, reads a
     * model that already holds the change.
     */
    public void onChangeDisplayLabel(ValueChangeEvent valueChangeEvent) {
        // Push the new label into the binding and reset the Name field
        // so it is refreshed from the model.
        EL.setValueChangeEventComponentToNewValue(valueChangeEvent);
        getNameField().resetValue();
    }

    /**
     * Hands the event to the same EL helper that onChangeDisplayLabel uses, but resets no other
     * field afterwards.
     */
    public void onNameChange(ValueChangeEvent valueChangeEvent) {
        EL.setValueChangeEventComponentToNewValue(valueChangeEvent);
    }

    /**
     * Stores the chosen subtype where getSubtype and isIndexVisibleForType read it.
     */
    public void onFormulaTypeChange(ValueChangeEvent valueChangeEvent) {
        String subtype = (String)valueChangeEvent.getNewValue();
        EL.set("#{sessionScope['oracle.adf.businesseditor.subtype']}", subtype);
        // renderResponse jumps straight to rendering, so the remaining validation and model-update
        // phases do not run for this request.
        FacesContext.getCurrentInstance().renderResponse();
    }
    
    /**
     * Switches the default value between literal and expression modes, and each mode keeps its own
     * saved value. Example: with literal 5 shown, switching to expression saves 5 in
     * SavedDefaultValue and loads SavedExpressionDefaultValue; switching back puts 5 into
     * DefaultValue again.
     */
    public void onChangeIsExpressionExpression(ValueChangeEvent vce) {
        BindingContainer bc = getBindings();
        AttributeBinding isExpressionBinding = (AttributeBinding)bc.getControlBinding("IsExpression");
        // Boolean.TRUE.equals turns a null or non-Boolean new value into false.
        Boolean isExpressionNewValue = Boolean.TRUE.equals(vce.getNewValue());
        Boolean isExpressionOldValue = (Boolean)isExpressionBinding.getInputValue();
        // Ignore redundant events.
        if (isExpressionOldValue == isExpressionNewValue)
            return;
        if (isExpressionBinding != null) {
            // The save must run while IsExpression still holds the old mode, because
            // saveCurrentDefaultValue picks its slot from that value; the restore runs after the
            // update, using the new mode.
            saveCurrentDefaultValue(bc);
            isExpressionBinding.setInputValue(isExpressionNewValue);
            restorePreviousDefaultValue(bc, isExpressionNewValue);
        }
    }
    
    /**
     * Storage for "no longer visible" default value
     * @param bc RequestBindingContainer
     */
    private void saveCurrentDefaultValue(BindingContainer bc) {
        AttributeBinding isExpressionBinding = (AttributeBinding)bc.getControlBinding("IsExpression");
        AttributeBinding defaultValue = (AttributeBinding)bc.getControlBinding("DefaultValue");
        Boolean isExpressionOldValue = (Boolean)isExpressionBinding.getInputValue();
        // True means the value currently shown is an expression, so it goes into the expression
        // slot; otherwise it goes into the literal slot.
        if (isExpressionOldValue) {
            AttributeBinding savedExpressionDefaultValue =  
                (AttributeBinding)bc.getControlBinding("SavedExpressionDefaultValue");
            savedExpressionDefaultValue.setInputValue(defaultValue.getInputValue());
        }
        else {
            AttributeBinding savedDefaultValue = (AttributeBinding)bc.getControlBinding("SavedDefaultValue");
            savedDefaultValue.setInputValue(defaultValue.getInputValue());
        }
    }
    
    /**
     * Restore into DefaultValue the value saved for the newly selected
     * mode (expression or literal).
     *
     * @param bc RequestBindingContainer
     */
    private void restorePreviousDefaultValue(BindingContainer bc, Boolean isExpressionNewValue) {
        AttributeBinding savedDefaultValue = (AttributeBinding)bc.getControlBinding("SavedDefaultValue");
        AttributeBinding defaultValue = (AttributeBinding)bc.getControlBinding("DefaultValue");
        // The slot of the new mode is copied as it is, so a mode that was never filled in before
        // brings back whatever its saved binding already holds.
        if (isExpressionNewValue) {
            AttributeBinding savedExpressionDefaultValue =  
                (AttributeBinding)bc.getControlBinding("SavedExpressionDefaultValue");
            defaultValue.setInputValue(savedExpressionDefaultValue.getInputValue());
        }
        else {
            defaultValue.setInputValue(savedDefaultValue.getInputValue());
        }
    }

    /**
     * Handler called when ExpBuilder is complete
     * @param returnEvent  (ReturnEvent)
     */
    public void onReturnFromExpressionBuilder(ReturnEvent returnEvent) {
        // The expression builder returns its result under expressionOut; a missing parameter
        // writes null into DefaultValueExpression. The field reset makes it show the new binding
        // value instead of its old local value.
        Map returnParams = returnEvent.getReturnParameters();
        String expression = (String)returnParams.get("expressionOut");
        BindingContainer bc = getBindings();
        AttributeBinding ab =
            (AttributeBinding)bc.getControlBinding("DefaultValueExpression");
        ab.setInputValue(expression);
        getExpressionField().resetValue();
    }


    /**
     * Writes the returned expression into RequiredExpression. Any non-null expression also turns
     * Required on, while a null result clears the expression and leaves Required as it was. The
     * checkbox and the dependencies choice are re-rendered by partial page rendering.
     */
    public void onReturnFromExpressionBuilderForRequiredField(ReturnEvent returnEvent) {
        Map returnParams = returnEvent.getReturnParameters();
        Object expression = returnParams.get("expressionOut");
        BindingContainer bc = getBindings();
        AttributeBinding ab =
            (AttributeBinding)bc.getControlBinding("RequiredExpression");
        ab.setInputValue(expression);
        if (expression != null) {
            AttributeBinding abRequired =
                (AttributeBinding)bc.getControlBinding("Required");
            abRequired.setInputValue(true);
        }
        // Reset partial target of Required checkbox and expression field so required
        // and required tooltip update in the browser
        getRequiredField().resetValue();
        getRequiredExpressionField().resetValue();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getRequiredField());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getDependenciesSelectManyChoice());
    }
    
    // Display expression as tooltip for Required field in EL case
    public String getRequiredExpressionTooltip() {
        // Reads the component's current value, not the binding, so the tooltip follows what the
        // field holds.
        String expressionSubString120 = null;
        String expression = requiredExpressionField.getValue().toString();
        // Example: a 200-character expression yields its first 120 characters, while 119
        // characters come back whole; at exactly 120, substring returns the whole string too.
        if (expression.length() < 120) {
            expressionSubString120 = expression;
        } else {
            expressionSubString120 = expression.substring(0, 120);
        }
        return expressionSubString120;
    }

    /**
     * Same pattern as the Required handler: the returned expression goes into
     * UpdateableExpression, a non-null result also sets Updateable to true, and a null result
     * leaves Updateable unchanged.
     */
    public void onReturnFromExpressionBuilderForUpdateableField(ReturnEvent returnEvent) {
        Map returnParams = returnEvent.getReturnParameters();
        Object expression = returnParams.get("expressionOut");
        BindingContainer bc = getBindings();
        AttributeBinding ab =
            (AttributeBinding)bc.getControlBinding("UpdateableExpression");
        ab.setInputValue(expression);
        if (expression != null) {
            AttributeBinding abUpdateable =
                (AttributeBinding)bc.getControlBinding("Updateable");
            abUpdateable.setInputValue(true);
        }
        // Reset partial target of Updateable checkbox and expression field so updateable
        // and updateable tooltip update in the browser
        getUpdateableField().resetValue();
        getUpdateableExpressionField().resetValue();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getUpdateableField());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getDependenciesSelectManyChoice());
    }
    
    // Display expression as tooltip for Updateable field in EL case
    public String getUpdateableExpressionTooltip() {
        // Same 120-character cap as getRequiredExpressionTooltip, applied to the updateable
        // expression field's value.
        String expressionSubString120 = null;
        String expression = updateableExpressionField.getValue().toString();
        if (expression.length() < 120) {
            expressionSubString120 = expression;
        } else {
            expressionSubString120 = expression.substring(0, 120);
        }
        return expressionSubString120;
    }

    public void setExpressionField(RichInputText expressionField) {
        this.expressionField = expressionField;
    }

    public RichInputText getExpressionField() {
        return expressionField;
    }

    public void setDefaultValueField(RichInputText defaultValueField) {
        this.defaultValueField = defaultValueField;
    }

    public RichInputText getDefaultValueField() {
        return defaultValueField;
    }

    public void setFormulaExpressionField(RichInputText formulaExpressionField) {
        this.formulaExpressionField = formulaExpressionField;
    }

    public RichInputText getFormulaExpressionField() {
        return formulaExpressionField;
    }

    public void setUpdateableField(RichSelectBooleanCheckbox updateableField) {
        this.updateableField = updateableField;
    }

    public RichSelectBooleanCheckbox getUpdateableField() {
        return updateableField;
    }

    public void setRequiredField(RichSelectBooleanCheckbox requiredField) {
        this.requiredField = requiredField;
    }

    public RichSelectBooleanCheckbox getRequiredField() {
        return requiredField;
    }

    public void setRequiredExpressionField(RichInputText requiredExpressionField) {
        this.requiredExpressionField = requiredExpressionField;
    }

    public RichInputText getRequiredExpressionField() {
        return requiredExpressionField;
    }

    public void setUpdateableExpressionField(RichInputText updateableExpressionField) {
        this.updateableExpressionField = updateableExpressionField;
    }

    public RichInputText getUpdateableExpressionField() {
        return updateableExpressionField;
    }

    /**
     * The bound query component; setupQueryForDataFilterVC and vcItemCreateAction need it set
     * before they run.
     */
    public void setQuery(RichQuery query) {
        _query = query;
    }

    public RichQuery getQuery() {
        return _query;
    }

    /**
     * The underscore is part of the bean property name, so the page refers to it as
     * _showDetailHeader.
     */
    public void set_showDetailHeader(RichShowDetailHeader _showDetailHeader) {
        this._showDetailHeader = _showDetailHeader;
    }

    public RichShowDetailHeader get_showDetailHeader() {
        return _showDetailHeader;
    }

    /**
     * The mode is matched case-insensitively. ADD, and any unrecognised mode, go to AddAttrInit.
     * EDIT goes to EditStandardAttrInit for a non-custom attribute and to EditAttrInit for a
     * custom one. The upper-cased mode is stored as given, so an input of view is stored as VIEW
     * even though it navigates as an add.
     */
    public String initObjectAttrMaintainForMode(String mode) {
        String modeUpperCase = mode.toUpperCase();
        String navigationForMode = null;
        String modeForDisplay = null;
        if ("ADD".equals(modeUpperCase)) {
            navigationForMode = "AddAttrInit";
            modeForDisplay =
                    Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle",
                                                 "generic.pageTitle.mode.add.text");
        } else if ("EDIT".equals(modeUpperCase)) {
            String attrNameToEdit =
                EL.getAsString("#{pageFlowScope.attrName}");
            String viewDefFullName = EL.getAsString("#{pageFlowScope.viewDefFullName}");
            // The attribute named in page flow scope is looked up in the view definition,
            // including its parent definitions, to decide whether it is custom.
            AttributeDef attrDef = ViewDefImpl.findDefObject(viewDefFullName).findAttrDefIncludingPDef(attrNameToEdit);
            if (!Helper.isCustomAttribute(attrDef)) {
                navigationForMode = "EditStandardAttrInit";
                modeForDisplay =
                        Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle",
                                                     "generic.pageTitle.mode.edit.text");
                // Only this branch sets the flag that later chooses the standard finishing
                // operation and forces limited edit mode.
                setStandardAttributeModeFlag();
            }

            // Still null here only when the attribute is custom, so the custom edit outcome is the
            // fallback.
            if (navigationForMode == null) {
                navigationForMode = "EditAttrInit";
                modeForDisplay =
                        Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle",
                                                     "generic.pageTitle.mode.edit.text");
            }
        } else {
            navigationForMode = "AddAttrInit";
            modeForDisplay =
                    Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle",
                                                 "generic.pageTitle.mode.add.text");
        }
        // Both values go into page flow scope for the pages of the flow; modeForDisplay is the
        // localised title text picked above.
        EL.set("#{pageFlowScope.mode}", modeUpperCase);
        EL.set("#{pageFlowScope.modeForDisplay}", modeForDisplay);
        return navigationForMode;

    }

    /**
     * Adds a criterion for the selected attribute to the data filter query.
     */
    public String vcItemCreateAction(ActionEvent actionEvent) {
        // The LOV iterator is executed before the criterion is added. The attribute name is taken
        // from view scope only when the source is a menu item; from any other component,
        // addCriterion receives null. The null return keeps the current view.
        DCBindingContainer bc = _getBindings();
        
        // Execute the VO instance.
        DCIteratorBinding attrListLOVDataFilterIter = (DCIteratorBinding)
            bc.get("AttributeListLOVDataFilterIterator");
        attrListLOVDataFilterIter.executeQuery();
        
        UIComponent component = actionEvent.getComponent();
        String attrName = null;
        if (component instanceof RichCommandMenuItem) {
            // The attribute name is held in the view scope
            attrName = (String)EL.get("#{viewScope.attributeNameDataFilter}");
        }

        // Adding criteria row to the query descriptor
        QueryDescriptor descriptor = _query.getValue();
        // The descriptor is null until _attachQueryToVC has bound a query, and then nothing is
        // added.
        if (descriptor != null) {
            descriptor.addCriterion(attrName);
            _query.refresh(FacesContext.getCurrentInstance());
            AdfFacesContext.getCurrentInstance().addPartialTarget(_query);
        }

        return null;
    }

    public void onChangeLookupInfo(ValueChangeEvent valueChangeEvent) {
       // Force the query panel to close if open.
       RichShowDetailHeader showDetailHeader = get_showDetailHeader();
       // Closing the panel makes the next disclosure go through the setup path again for the new
       // lookup.
       if (showDetailHeader.isDisclosed()) {
           showDetailHeader.setDisclosed(false);
       }
       
       // Clearing the flag makes the Y test in onDisclosureLookupDataFilter and
       // isRenderedHookForDataFilter fail, so the query is rebuilt.
       EL.set("#{viewScope.setupQueryForDataFilterVC}", null);
        
       DCBindingContainer bc = _getBindings();

       // Get the current attribute definition being transformed into a Lookup.
       AttributeBinding abActiveObjectFullName = (AttributeBinding)
           bc.getControlBinding("ActiveObjectFullName");
       String activeObjectFullName =
           (String)abActiveObjectFullName.getInputValue();
       AttributeBinding abAttrName =
           (AttributeBinding)bc.getControlBinding("Name");
       String attrName = (String)abAttrName.getInputValue();
    
       // Built the same way as in setupQueryForDataFilterVC, so srchBindingId matches the id
       // _findOrCreateSearchBinding registered earlier.
       String vcName = Helper.getDataFilterViewCriteriaNameFor
           (activeObjectFullName, Helper.attrApiName(attrName));
       String srchBindingId = vcName + "Query";
       // The selections have changed so force the client object to get updated
       // as well.
       listDisplayAttribute.setValue(null);
       // Clearing both the value and the local state drops the old display attribute before the
       // new default is written to the binding below.
       listDisplayAttribute.resetValue();

       // Save the last selection so the query stuff can be dropped next.
       AttributeBinding abLookupInfoVal =
           (AttributeBinding)bc.getControlBinding("LookupInfoVal");
       // LookupInfoVal is read before and after LookupInfo is written: the first read counts as
       // the prior selection, used to find its iterator, and the second as the new one.
       String priorLookupInfo = (String)abLookupInfoVal.getInputValue();

       AttributeBinding abLookupInfo =
           (AttributeBinding)bc.getControlBinding("LookupInfo");
       abLookupInfo.setInputValue(valueChangeEvent.getNewValue());
    
       // Calculate and save the new default List Display Attribute Name.
       String lookupInfo =
           (String)abLookupInfoVal.getInputValue();
       // Obtain the default list display attribute name from the Data type for the newly created 
       // Lookup information
       DataTypeHandler handler =
           DataTypeLogic.getInstance().getTypeHandlers().get("Lookup");
       // The default display attribute comes from the Lookup type handler for the new lookup and
       // is written to ListDisplayAttributeVal.
       String defaultListDisplayAttrName =
           handler.defaultListDisplayAttributeNameForTargetView(lookupInfo);
       AttributeBinding abListDisplayAttrVal =
           (AttributeBinding)bc.getControlBinding("ListDisplayAttributeVal");
       abListDisplayAttrVal.setInputValue(defaultListDisplayAttrName);

       // Execute the VO instance.
       DCIteratorBinding attrListLOVDataFilterIter = (DCIteratorBinding)
           bc.get("AttributeListLOVDataFilterIterator");
       attrListLOVDataFilterIter.executeQuery();


       // Tear down the search binding and iterator of the prior selection.
       // Clear the advanced query search form by removing the binding.
       Object srchBindingObject = bc.findExecutableBinding(srchBindingId);
       // _findOrCreateSearchBinding only creates a binding when none exists, so removing it here
       // is what lets the next setup bind to the new lookup's iterator.
       if (srchBindingObject != null) {
           // Remove the query panel to be created fresh.
           bc.removeExecutableBinding(srchBindingId);
       }

       String dataFilterVOInstanceName =
           Helper.getDataFilterVOInstanceNameFor(priorLookupInfo);
    
       // Remove the old iterator, so stale query results are wiped out.
       String iterName = dataFilterVOInstanceName + "_" + vcName + "Iterator";
       Object iterNameBindingObject =
           bc.findIteratorBinding(iterName);
       if (iterNameBindingObject != null) {
           bc.removeIteratorBinding(iterName);
       }

   }

    /**
     * Only re-executes the LOV data filter iterator; the event's new value is not read here.
     */
    public void onChangeListDisplayAttribute(ValueChangeEvent valueChangeEvent) {
        DCBindingContainer bc = _getBindings();
        DCIteratorBinding attrListLOVDataFilterIter = (DCIteratorBinding)
            bc.get("AttributeListLOVDataFilterIterator");
        attrListLOVDataFilterIter.executeQuery();
    }

    /**
     * Only an expansion sets up the query, and only once per view-scope flag. Without lookup
     * information the flag stays unset, so a later expansion tries again.
     */
    public void onDisclosureLookupDataFilter(DisclosureEvent disclosureEvent) {
        if (disclosureEvent.isExpanded()) {
            BindingContainer bc = getBindings();
            AttributeBinding ab =
                (AttributeBinding)bc.getControlBinding("LookupInfoVal");
            String lookupInfo = (String)ab.getInputValue();
            
            String setupQueryForDataFilterVC =
                (String)EL.get("#{viewScope.setupQueryForDataFilterVC}");

            if (!"Y".equals(setupQueryForDataFilterVC)) {
                if (lookupInfo != null) {
                    setupQueryForDataFilterVC();
                    // And remember that the setup was performed.
                    EL.set("#{viewScope.setupQueryForDataFilterVC}", "Y");
                }
            }
        }
    }
    

    /**
     * Runs as a rendered hook, so its side effects happen during rendering. Unlike the disclosure
     * listener, it also executes both attribute iterators and closes the panel when there is no
     * lookup information. It returns true in every case.
     */
    public boolean isRenderedHookForDataFilter() {
        // When the data filter panel is disclosed, set up its query once;
        // without lookup information the panel is closed again.
        if (_showDetailHeader.isDisclosed()) {
            BindingContainer bc = getBindings();
            AttributeBinding ab =
                (AttributeBinding)bc.getControlBinding("LookupInfoVal");
            String lookupInfo = (String)ab.getInputValue();
            if (lookupInfo != null) {
                String setupQueryForDataFilterVC =
                    (String)EL.get("#{viewScope.setupQueryForDataFilterVC}");

                if (!"Y".equals(setupQueryForDataFilterVC)) {
                    setupQueryForDataFilterVC();
                    // Load both VOs now.
                    DCIteratorBinding attrListIter = (DCIteratorBinding)
                        bc.get("AttributeListIterator");
                    attrListIter.executeQuery();
                    DCIteratorBinding attrListLOVDataFilterIter = (DCIteratorBinding)
                        bc.get("AttributeListLOVDataFilterIterator");
                    attrListLOVDataFilterIter.executeQuery();
                
                    // And remember that the setup was performed.
                    EL.set("#{viewScope.setupQueryForDataFilterVC}", "Y");
                }
            }
            else {
                _showDetailHeader.setDisclosed(false);
            }
        }
        // Always rendered.
        return true;
    }
    
    public void setupQueryForDataFilterVC() {
        // Callers check that LookupInfoVal is non-null first; both the VO instance name and the
        // criteria name are derived from the current bindings.
        BindingContainer bc = getBindings();
        
        AttributeBinding abLookupInfo =
            (AttributeBinding)bc.getControlBinding("LookupInfoVal");
        String lookupInfo = (String)abLookupInfo.getInputValue();

        String dataFilterVOInstanceName =
            Helper.getDataFilterVOInstanceNameFor(lookupInfo);
            
        AttributeBinding abActiveObjectFullName = (AttributeBinding)
            (bc.getControlBinding("ActiveObjectFullName"));
        String activeObjectFullName = (String)abActiveObjectFullName.getInputValue();
        AttributeBinding abAttrName = (AttributeBinding)
            bc.getControlBinding("Name");
        String attrName = (String)abAttrName.getInputValue();
        
        String vcName = Helper.getDataFilterViewCriteriaNameFor
             (activeObjectFullName, Helper.attrApiName(attrName));
        // Attach a fresh query and model to the exposed query component
        _attachQueryToVC(dataFilterVOInstanceName, vcName);
        // Mark the VC as mutable in the query panel
        _query.getValue().getUIHints().put("immutable", false);
        // Remove any stale child components of the query component
        List children = _query.getChildren();
        if (children != null) {
            children.clear();
        }
    }
    
    private void _attachQueryToVC(String voName, String vcName) {
        // Binding setup will create both the iterator and the search binding:
        _findOrCreateSearchBinding(voName, vcName);

        // Now build a value expression (EL) for the queryDescriptor attribute of
        // the query component
        ValueExpression expression =
            _createValueExpression("#{bindings." + vcName + 
                                   "Query.queryDescriptor}",
                                   QueryDescriptor.class);
        _query.setValueExpression(RichQuery.VALUE_KEY.getName(),
                                  expression);
        // Next build an EL for the query component's model attribute
        expression =
                _createValueExpression("#{bindings." + vcName + 
                                       "Query.queryModel}",
                                       QueryModel.class);
        _query.setValueExpression(RichQuery.MODEL_KEY.getName(), 
                                  expression);

        MethodExpression mexpr =
            _createMethodExpression("#{bindings." + vcName + 
                                    "Query.processQuery}",
                                    null,
                                    new Class[]{QueryEvent.class});
        // The listener calls the search binding's processQuery with the QueryEvent.
        _query.setQueryListener(mexpr);
        // Calling getModel() causes the above "model" EL expression
        // to get evaluated.
        _query.getModel();
        // In order to populate the UI immediately with a good query descriptor,
        // invoke a refresh call:
        QueryDescriptor descriptor = _query.getValue();
        _query.refresh(FacesContext.getCurrentInstance());
        // Make the mode advanced upfront:
        descriptor.changeMode(QueryDescriptor.QueryMode.ADVANCED);
    }

    private void _findOrCreateSearchBinding(String voName, String vcName) {
        DCBindingContainer bc = _getBindings();
        // Example: criteria name V gives search binding id VQuery. An existing binding with that
        // id is reused as it is, which is why onChangeLookupInfo removes it when the lookup
        // changes.
        String srchBindingId = vcName + "Query";
        Object fromBc = bc.findExecutableBinding(srchBindingId);
        if (fromBc == null) {
            DCIteratorBinding iter =
                _findOrCreateIteratorBinding(bc, voName,  vcName);

            FacesCtrlSearchDef queryDef =
                new FacesCtrlSearchDef();
            // Holds the four search parameters: Customizer, Binds, Criteria and
            // TrackQueryPerformed.
            HashMap paramInits = new HashMap(5);
            paramInits.put("Customizer",
                           "oracle.jbo.uicli.binding.JUSearchBindingCustomizer");

            // Bind the search to the iterator
            paramInits.put("Binds", iter.getName());
            // Set the name of the VC that will be the initial
            // advanced search view criteria
            paramInits.put("Criteria", vcName);

            // Track query execution at page flow level
            paramInits.put("TrackQueryPerformed", "PageFlow");
        
            queryDef.init(paramInits);
            // The cast assumes the resolved customizer is the JUSearchBindingCustomizer class
            // named in the parameters.
            Object customizer = queryDef.resolveCustomizer();
            ((JUSearchBindingCustomizer)customizer).customizeDefinition(queryDef, paramInits);
            DCBindingContainer sb =
                queryDef.createBindingContainer(bc.getBindingContext(), bc, srchBindingId);
            // turn off token validation for this search binding
            sb.setEnableTokenValidation(false);
            bc.addExecutableBinding(srchBindingId, sb);
        }
    }

    private ValueExpression _createValueExpression(String expression,
                                                   Class expectedType) {
        // Uses the current request's ExpressionFactory and ELContext; the expression is only
        // parsed here and is evaluated later, when the component reads it.
        FacesContext context = FacesContext.getCurrentInstance();
        ExpressionFactory expFact =
            context.getApplication().getExpressionFactory();
        ELContext elContext = context.getELContext();
        return expFact.createValueExpression(elContext, expression, 
                                             expectedType);
    }
    
    private MethodExpression _createMethodExpression(String expression, Class expectedType,  Class[] params) {
        // Same factory and context as _createValueExpression; params fixes the listener's argument
        // types.
        FacesContext context = FacesContext.getCurrentInstance();
        ExpressionFactory expFact =
            context.getApplication().getExpressionFactory();
        ELContext elContext = context.getELContext();
        return expFact.createMethodExpression(elContext, expression, expectedType, params);
    }
    
    private DCBindingContainer _getBindings() {
        // Resolves #{bindings} to its concrete form, giving the find, add and remove methods for
        // executables that the data filter code uses.
        FacesContext fc = FacesContext.getCurrentInstance();
        JUFormBinding bindings =
            fc.getApplication().evaluateExpressionGet(fc,
                                                                     "#{bindings}",
                                                                     JUFormBinding.class);
        return bindings;
    }
    
    private DCIteratorBinding
        _findOrCreateIteratorBinding(DCBindingContainer bc,
                                     String voName,
                                     String vcName) {

        // First calculate the iterName as it would be, and check all of the
        // iterator binding names so that a pre-existing binding can be found.
        String iterName = voName + "_" + vcName + "Iterator";
        List<DCIteratorBinding> iterBindings = bc.getAllIterBindingList();
        for (DCIteratorBinding iterBinding : iterBindings) {
            String iterDefName = iterBinding.getName();
            if (iterDefName != null && iterDefName.indexOf(iterName) != -1) {
                return iterBinding;
            }
        }
        
        DCIteratorBinding iter =
            bc.findIteratorBinding(iterName);
        // A new definition gets Refresh set to never and RangeSize set to 0, then is turned into a
        // binding, named, added to the container and marked refreshed.
        if (iter == null) {
            JUIteratorDef listIterDef =
                new JUIteratorDef(iterName, "TeldeTraDataControl", voName, iterName +
                                  "RSI");
            HashMap map = new HashMap(3);
            map.put("Refresh", "never");
            map.put("RangeSize", 0);
            map.put("DataControl", "TeldeTraDataControl");
            listIterDef.init(map);
            // Construct an ADFBC iterator binding using the def info:
            iter = listIterDef.createIterBinding(bc.getBindingContext(), bc);
            iter.setName(iterName);
            // Add the new ADF-BC iterator to the binding container:
            bc.addExecutableBinding(iter);
            iter.setRefreshed(true);
        }
        return iter;
    }

    public void setDependenciesSelectManyChoice(RichSelectManyChoice dependenciesSelectManyChoice) {
        this.dependenciesSelectManyChoice = dependenciesSelectManyChoice;
    }

    public RichSelectManyChoice getDependenciesSelectManyChoice() {
        return dependenciesSelectManyChoice;
    }

    public void setListDisplayAttribute(RichSelectOneChoice listDisplayAttribute) {
        this.listDisplayAttribute = listDisplayAttribute;
    }

    public RichSelectOneChoice getListDisplayAttribute() {
        return listDisplayAttribute;
    }

    public void setLookupInfoVal(RichOutputText lookupInfoVal) {
        this.lookupInfoVal = lookupInfoVal;
    }

    public RichOutputText getLookupInfoVal() {
        return lookupInfoVal;
    }

    public void setDefaultValueDateField(RichInputDate defaultValueDateField) {
        this.defaultValueDateField = defaultValueDateField;
    }

    public RichInputDate getDefaultValueDateField() {
        return defaultValueDateField;
    }

    public void setDefaultValueDatetimeField(RichInputDate defaultValueDatetimeField) {
        this.defaultValueDatetimeField = defaultValueDatetimeField;
    }

    public RichInputDate getDefaultValueDatetimeField() {
        return defaultValueDatetimeField;
    }

    public void setDefaultValueEmptyDateField(RichInputDate defaultValueEmptyDateField) {
        this.defaultValueEmptyDateField = defaultValueEmptyDateField;
    }

    public RichInputDate getDefaultValueEmptyDateField() {
        return defaultValueEmptyDateField;
    }

    public void setExpressionEmptyField(RichInputText expressionEmptyField) {
        this.expressionEmptyField = expressionEmptyField;
    }

    public RichInputText getExpressionEmptyField() {
        return expressionEmptyField;
    }
    
    private void setStandardAttributeModeFlag() {
        // Only initObjectAttrMaintainForMode calls this; nothing shown here sets the flag back to
        // false.
        EL.set(STD_ATTR_MODE_FLAG_EL_EXPR, Boolean.TRUE);
        
    }
    
    /**
     * Check to see whether the standard attribute mode flag was set; see
     * @see #setStandardAttributeModeFlag().
     */
    public boolean isStandardAttribute() {
        // Reads the same page-flow-scope expression that setStandardAttributeModeFlag writes.
        return EL.test(STD_ATTR_MODE_FLAG_EL_EXPR);
    }
    
    /**
     * Perfect mirror image of isStandardAttribute() but in the reverse
     * sense, this method returns whether we are currently NOT in
     * standard attribute mode, i.e., possibly we are in add or edit
     * custom attribute mode.
     *
     * @return true/false to indicate whether custom attribute mode is set.
     */
    public boolean isCustomAttribute() {
        return !isStandardAttribute();
    }
    
    /**
     * A JSF validator: values are checked only while the expression radio is selected, so literal
     * defaults pass unchecked, and the value is cast to String for doValidation.
     */
    public void validateDefaultExpression(FacesContext context, 
                                          UIComponent validate, 
                                          Object value) {
        if (getDefaultValueIsExpressionField().isSelected()) {
            GroovyValidatorUtil validator = new GroovyValidatorUtil();
            validator.doValidation((String)value);
        }
    }

    public void setDefaultValueIsExpressionField(RichSelectBooleanRadio defaultValueIsExpressionField) {
        this.defaultValueIsExpressionField = defaultValueIsExpressionField;
    }

    public RichSelectBooleanRadio getDefaultValueIsExpressionField() {
        return defaultValueIsExpressionField;
    }
    /**
     * Determine if this Attribute should have its editability limited.
     * <p>
     * The TeldeTraSettings can be used to enforce this, or
     * editing of standard attributes automatically triggers this
     * limited mode.
     *
     * @return true or false
     */
    public boolean isLimitedEditMode() {
        // Editing a standard attribute always counts as limited; otherwise the settings helper
        // decides by the attribute's API name.
        return isStandardAttribute() ||
            BusinessEditorSettingsHelper.isEnforceLimitedEdit(getAttributeAPIName());
    }
}
