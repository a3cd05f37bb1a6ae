/*
 * Backing bean for an attribute add/edit page that copies values from UI events and
 * expression-builder dialogs into named attribute bindings of the current binding container, then
 * resets and partially re-renders the affected components. The component fields are injected
 * through the setters and read back by the listeners, so each listener needs its component to be
 * bound first. A second path builds a data-filter search at runtime. It finds or creates an
 * iterator binding and a search binding for a view object and view criteria, then points the bound
 * query component's value, model and query listener at that search binding. A view-scope flag
 * makes that setup run once per lookup until a lookup change clears it.
 */
package flows.object_attr_add;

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

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.view.util.EL;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.component.rich.layout.RichShowDetailHeader;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlSearchDef;
import oracle.binding.AttributeBinding;
import oracle.binding.BindingContainer;
import oracle.jbo.uicli.binding.JUFormBinding;
import oracle.jbo.uicli.binding.JUIteratorDef;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;

import org.apache.myfaces.trinidad.event.DisclosureEvent;
import org.apache.myfaces.trinidad.event.ReturnEvent;

/**
 * Holds no model state of its own; every value change goes through the binding container or a
 * scope, and the fields only reference components so they can be reset or re-rendered.
 */
public class ObjectAttrAdd {
    private RichInputText nameField;
    private RichInputText expressionField;
    private RichInputText defaultValueField;
    private RichInputText formulaExpressionField;
    private RichInputText requiredExpressionField;
    private RichInputText updateableExpressionField;
    private RichSelectBooleanCheckbox updateableField;
    private RichSelectBooleanCheckbox requiredField;
    /**
     * Query component that setupQueryForDataFilterVC rewires and vcItemCreateAction adds criteria
     * to; both dereference it, so it must be bound before either runs.
     */
    private RichQuery _query;
    /**
     * Header holding the data-filter section; onChangeLookupInfo collapses it so that the next
     * expand fires onDisclosureLookupDataFilter again.
     */
    private RichShowDetailHeader _showDetailHeader;

    public ObjectAttrAdd() {
        super();
    }

    public void setNameField(RichInputText nameField) {
        this.nameField = nameField;
    }

    public RichInputText getNameField() {
        return nameField;
    }

    public void onChangeDisplayLabel(ValueChangeEvent valueChangeEvent) {
        EL.setValueChangeEventComponentToNewValue(valueChangeEvent);
        // Resetting drops the name field's submitted and local value, so it re-reads its value
        // from the model on the next render after the label change.
        getNameField().resetValue();
    }

    public void onNameChange(ValueChangeEvent valueChangeEvent) {
        EL.setValueChangeEventComponentToNewValue(valueChangeEvent);
    }


    /**
     * Stores the chosen subtype in session scope instead of a binding, so the value outlives this
     * page's binding container.
     */
    public void onFormulaTypeChange(ValueChangeEvent valueChangeEvent) {
        String subtype = (String)valueChangeEvent.getNewValue();
        EL.set("#{sessionScope['oracle.adf.businesseditor.subtype']}", subtype);
    }

    public void onChangeIsExpressionExpression(ValueChangeEvent vce) {
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();
        AttributeBinding isExpression = (AttributeBinding)bc.getControlBinding("IsExpression");
        // Boolean.TRUE.equals turns a null or non-Boolean new value into false, so the binding
        // only ever gets TRUE or FALSE.
        Boolean isExpressionNewValue = Boolean.TRUE.equals(vce.getNewValue());
        if (isExpression != null) {
            // The DefaultValue reset sits inside this null check, so when no IsExpression binding
            // exists the default value is left alone too.
            isExpression.setInputValue(isExpressionNewValue);
            AttributeBinding defaultValueBinding = (AttributeBinding)bc.getControlBinding("DefaultValue");
            // clear the default value when the expression flag changes
            defaultValueBinding.setInputValue(null);
        }
        AdfFacesContext.getCurrentInstance().addPartialTarget(getExpressionField());
        // Jumps straight to render response, so the rest of the request's validation and
        // model-update phases are skipped for this toggle.
        FacesContext.getCurrentInstance().renderResponse();
    }

    /**
     * Dialog return handler: the builder hands back its result under the key "expressionOut", and
     * that string becomes the DefaultValue attribute.
     */
    public void onReturnFromExpressionBuilder(ReturnEvent returnEvent) {
        Map returnParams = returnEvent.getReturnParameters();
        String expression = (String)returnParams.get("expressionOut");
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();
        AttributeBinding ab = (AttributeBinding)bc.getControlBinding("DefaultValue");
        ab.setInputValue(expression);
        // The field is reset before being re-rendered; without the reset it would keep showing its
        // old local value instead of the new binding value.
        getExpressionField().resetValue();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getExpressionField());
    }

    /**
     * Same return flow as the default-value handler, but the result goes into the Expression
     * attribute and the formula field is refreshed.
     */
    public void onReturnFromExpressionBuilderForExpressionField(ReturnEvent returnEvent) {
        Map returnParams = returnEvent.getReturnParameters();
        String expression = (String)returnParams.get("expressionOut");
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();
        AttributeBinding ab = (AttributeBinding)bc.getControlBinding("Expression");
        ab.setInputValue(expression);
        getFormulaExpressionField().resetValue();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getFormulaExpressionField());
    }

    /**
     * The result is kept as an Object and written even when null, which clears RequiredExpression.
     */
    public void onReturnFromExpressionBuilderForRequiredField(ReturnEvent returnEvent) {
        Map returnParams = returnEvent.getReturnParameters();
        Object expression = returnParams.get("expressionOut");
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();
        AttributeBinding ab = (AttributeBinding)bc.getControlBinding("RequiredExpression");
        ab.setInputValue(expression);
        // A non-null expression also turns the Required flag on. A null result leaves Required
        // unchanged rather than setting it to false.
        if (expression != null){
            AttributeBinding abRequired = (AttributeBinding)bc.getControlBinding("Required");
            abRequired.setInputValue(true);
        }
        // Both components are reset so they re-read Required and RequiredExpression, but only the
        // checkbox is added as a partial target.
        getRequiredField().resetValue();
        getRequiredExpressionField().resetValue();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getRequiredField());
    }

    /**
     * Tooltip text is the required expression capped at 120 characters; for example, a
     * 150-character expression yields its first 120 characters.
     */
    public String getRequiredExpressionTooltip() {
        String expressionSubString120 = null;
        String expression = requiredExpressionField.getValue().toString();
        // Exactly 120 characters takes the else branch, and substring(0, 120) then returns the
        // whole string, so the result matches the short case.
        if (expression.length()<120){
            expressionSubString120 = expression;
        }else{
            expressionSubString120 = expression.substring(0, 120);
        }
        return expressionSubString120;
    }

    /**
     * Mirrors the required-field handler for UpdateableExpression: a non-null result also sets
     * Updateable to true, and a null one only clears the expression.
     */
    public void onReturnFromExpressionBuilderForUpdateableField(ReturnEvent returnEvent) {
        Map returnParams = returnEvent.getReturnParameters();
        Object expression = returnParams.get("expressionOut");
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();
        AttributeBinding ab = (AttributeBinding)bc.getControlBinding("UpdateableExpression");
        ab.setInputValue(expression);
        if (expression != null){
            AttributeBinding abUpdateable = (AttributeBinding)bc.getControlBinding("Updateable");
            abUpdateable.setInputValue(true);
        }
        getUpdateableField().resetValue();
        getUpdateableExpressionField().resetValue();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getUpdateableField());
    }

    /**
     * Same 120-character cap as the required tooltip, applied to the updateable expression field's
     * value.
     */
    public String getUpdateableExpressionTooltip() {
        String expressionSubString120 = null;
        String expression =  updateableExpressionField.getValue().toString();
        if (expression.length()<120){
            expressionSubString120 = expression;
        }else{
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


    public void setQuery(RichQuery query) {
        _query = query;
    }

    public RichQuery getQuery() {
        return _query;
    }


    public void set_showDetailHeader(RichShowDetailHeader _showDetailHeader) {
        this._showDetailHeader = _showDetailHeader;
    }

    public RichShowDetailHeader get_showDetailHeader() {
        return _showDetailHeader;
    }

    /**
     * Picks the navigation outcome for the maintain flow by comparing case-insensitively. "edit"
     * or "Edit" gives "EditAttrInit", and any other mode, including "add", gives "AddAttrInit".
     */
    public String initObjectAttrMaintainForMode(String mode) {
        String modeUpperCase = mode.toUpperCase();
        String navigationForMode = null;
        if ("ADD".equals(modeUpperCase)){
            navigationForMode = "AddAttrInit";
        } else if ("EDIT".equals(modeUpperCase)) {
            navigationForMode = "EditAttrInit";
        } else {
            navigationForMode = "AddAttrInit";
        }
        // The upper-cased mode is stored in page-flow scope, so later pages see "EDIT" or "ADD"
        // whatever case the caller passed.
        EL.set("#{pageFlowScope.mode}", modeUpperCase);
        return navigationForMode;
    }

    /**
     * Adds the attribute picked from a menu item as a new criterion on the currently bound query
     * descriptor.
     */
    public String vcItemCreateAction(ActionEvent actionEvent) {
        UIComponent component = actionEvent.getComponent();
        String attrName = null;
        // The attribute name is read only from a command menu item's selected-text attribute;
        // other source components leave it null.
        if (component instanceof RichCommandMenuItem) {
            attrName =
                    (String)component.getAttributes().get(RichCommandMenuItem.SELECTED_TEXT_KEY.getName());
        }
        // When the query component has no descriptor yet, nothing is added and nothing is
        // re-rendered.
        QueryDescriptor descriptor = _query.getValue();
        if (descriptor != null) {
            // Add the attribute as a new search criterion
            descriptor.addCriterion(attrName);
            // Refresh the query component so it shows the new criterion
            _query.refresh(FacesContext.getCurrentInstance());

            // Update the query panel for re-render
            AdfFacesContext.getCurrentInstance().addPartialTarget(_query);
        }
        // A null outcome keeps the user on the current view with no navigation.
        return null;
    }

/**
 * A new lookup makes any search built for the old one stale. Collapsing the header and clearing
 * the flag make the next expand rebuild it.
 */
public void onChangeLookupInfo(ValueChangeEvent valueChangeEvent) {
    RichShowDetailHeader showDetailHeader = get_showDetailHeader();
    if (showDetailHeader.isDisclosed()) {
        showDetailHeader.setDisclosed(false);
    }
    EL.set("#{viewScope.setupQueryForDataFilterVC}", null);
}

    /**
     * Builds the data-filter search lazily, the first time the header is expanded.
     */
    public void onDisclosureLookupDataFilter(DisclosureEvent disclosureEvent) {
        if (disclosureEvent.isExpanded()) {
            BindingContext bindingContext = BindingContext.getCurrent();
            BindingContainer bc = bindingContext.getCurrentBindingsEntry();
            AttributeBinding ab = (AttributeBinding)bc.getControlBinding("LookupInfoVal");
            String lookupInfo = (String)ab.getInputValue();
            String setupQueryForDataFilterVC = (String)EL.get("#{viewScope.setupQueryForDataFilterVC}");
            // Setup runs only when it has not already run for this view (flag not "Y") and a
            // lookup value exists. Repeat expands therefore keep the existing search wiring.
            if (! "Y".equals(setupQueryForDataFilterVC) && lookupInfo != null) {
                setupQueryForDataFilterVC();
                // The flag is set after setup returns, so a setup that throws leaves it unset and
                // the next expand tries again.
                EL.set("#{viewScope.setupQueryForDataFilterVC}", "Y");
            }
        }
    }

    /**
     * Derives the data-filter view object instance from the lookup value and the view criteria
     * name from the active object's full name plus the attribute's API name, then wires the query
     * component to them.
     */
    public void setupQueryForDataFilterVC() {
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();
        AttributeBinding abLookupInfo = (AttributeBinding)bc.getControlBinding("LookupInfoVal");
        String lookupInfo = (String)abLookupInfo.getInputValue();
        String dataFilterVOInstanceName = Helper.getDataFilterVOInstanceNameFor(lookupInfo);
        AttributeBinding abActiveObjectFullName =
            (AttributeBinding)bc.getControlBinding("ActiveObjectFullName");
        String activeObjectFullName = (String)abActiveObjectFullName.getInputValue();
        // The view criteria name depends on the name field's current value, so the attribute name
        // must be entered before the filter section is expanded.
        String attrName = (String)getNameField().getValue();
        String vcName =
            Helper.getDataFilterViewCriteriaNameFor(activeObjectFullName, Helper.attrApiName(attrName));
        _attachQueryToVC(dataFilterVOInstanceName, vcName);
        // Runs after attaching, because the descriptor read here is the one resolved from the new
        // search binding; the "immutable" hint on it is set to false.
        _query.getValue().getUIHints().put("immutable", Boolean.valueOf(false));
    }

    /**
     * The search binding must exist before the expressions below resolve, because all three point
     * at the binding named vcName + "Query". For vcName "VC1" the value becomes
     * #{bindings.VC1Query.queryDescriptor}.
     */
    private void _attachQueryToVC(String voName, String vcName) {
        _findOrCreateSearchBinding(voName, vcName);

        // Attach queryDescriptor to query component
        ValueExpression expression =
            _createValueExpression("#{bindings." + vcName + "Query.queryDescriptor}",
                                   QueryDescriptor.class);
        _query.setValueExpression(RichQuery.VALUE_KEY.getName(), expression);

        // Attach queryModel to query component
        expression = _createValueExpression("#{bindings." + vcName + "Query.queryModel}", QueryModel.class);
        _query.setValueExpression(RichQuery.MODEL_KEY.getName(), expression);

        // Attach query listener to query component
        MethodExpression mexpr =
            _createMethodExpression("#{bindings." + vcName + "Query.processQuery}", null,
                                    new Class[] { QueryEvent.class });
        // The query listener is set directly from a method expression so that searches run the
        // search binding's processQuery with the QueryEvent.
        _query.setQueryListener(mexpr);
        // Force creation of QueryModel and silent initialization
        _query.getModel(); // implicit side-effect
        // The descriptor is fetched after getModel so that it comes from the newly attached search
        // binding, and it is switched to advanced mode after the refresh.
        QueryDescriptor descriptor = _query.getValue();
        _query.refresh(FacesContext.getCurrentInstance());
        descriptor.changeMode(QueryDescriptor.QueryMode.ADVANCED);
    }

    /**
     * Idempotent per view criteria: the search binding is registered under vcName + "Query" (for
     * example "VC1Query"), so a second call finds it and returns without creating anything.
     */
    private void _findOrCreateSearchBinding(String voName, String vcName) {
        DCBindingContainer bc = _getBindings();
        String srchBindingId = vcName + "Query";

        Object fromBc = bc.findExecutableBinding(srchBindingId);
        if (fromBc == null) {

            // look up (or create) iterator binding
            DCIteratorBinding iter = _findOrCreateIteratorBinding(bc, voName, vcName);

            // create search binding definition
            FacesCtrlSearchDef queryDef = new FacesCtrlSearchDef();
            // These init parameters tie the search definition to the iterator's name and to the
            // view criteria by name. The same map is then passed to the customizer resolved from
            // that definition.
            HashMap paramInits = new HashMap(5);
            paramInits.put("Customizer", "oracle.jbo.uicli.binding.JUSearchBindingCustomizer");
            paramInits.put("Binds", iter.getName());
            paramInits.put("Criteria", vcName);
            paramInits.put("TrackQueryPerformed", "PageFlow");
            queryDef.init(paramInits);
            ((JUSearchBindingCustomizer)queryDef.resolveCustomizer()).customizeDefinition(queryDef,
                                                                                          paramInits);

            // Create search binding
            DCBindingContainer sb =
                queryDef.createBindingContainer(bc.getBindingContext(), bc, srchBindingId);
            sb.setEnableTokenValidation(false);
            // Registering it in the page's binding container is what lets the
            // #{bindings.<vcName>Query...} expressions built in _attachQueryToVC resolve.
            bc.addExecutableBinding(srchBindingId, sb);
        }
    }

    /**
     * Builds the expression against the current faces context's EL context, so it must be called
     * during a faces request.
     */
    private ValueExpression _createValueExpression(String expression, Class expectedType) {
        FacesContext context = FacesContext.getCurrentInstance();
        ExpressionFactory expFact = context.getApplication().getExpressionFactory();
        ELContext elContext = context.getELContext();
        return expFact.createValueExpression(elContext, expression, expectedType);
    }

    /**
     * Counterpart of _createValueExpression for method expressions; the parameter types given must
     * match the target method's signature.
     */
    private MethodExpression _createMethodExpression(String expression, Class expectedType, Class[] params) {
        FacesContext context = FacesContext.getCurrentInstance();
        ExpressionFactory expFact = context.getApplication().getExpressionFactory();
        ELContext elContext = context.getELContext();
        return expFact.createMethodExpression(elContext, expression, expectedType, params);
    }

    /**
     * Resolves #{bindings} for the current page and returns it typed as a JUFormBinding, which is
     * used here as the DCBindingContainer.
     */
    private DCBindingContainer _getBindings() {
        FacesContext fc = FacesContext.getCurrentInstance();
        JUFormBinding bindings =
            fc.getApplication().evaluateExpressionGet(fc, "#{bindings}", JUFormBinding.class);
        return bindings;
    }

    /**
     * Searches if an iterator for the view object and view criteria already exists; if not,
     * a new iterator is created and added to the binding container.
     * @param bc resulting iterator will be attached to binding container
     * @param voName object view object name
     * @param vcName view criteria name
     * @return iterator binding attached to the resulting iterator instance
     */
    private DCIteratorBinding _findOrCreateIteratorBinding(DCBindingContainer bc, String voName, String vcName) {
        // The name combines view object and criteria, for example "VO1" and "VC1" give
        // "VO1_VC1Iterator". A separate iterator therefore exists per criteria on the same view
        // object.
        String iterName = voName + "_" + vcName + "Iterator";

        // reuse an existing iterator binding whose name contains iterName
        List<DCIteratorBinding> iterBindings = bc.getAllIterBindingList();
        for (DCIteratorBinding iterBinding : iterBindings) {
            String iterDefName = iterBinding.getName();
            // The match is by substring, not equality, so any existing iterator whose name
            // contains iterName (such as "xVO1_VC1Iterator2") is returned instead of a new one.
            if (iterDefName != null && iterDefName.indexOf(iterName) != -1) {
                return iterBinding;
            }
        }

        DCIteratorBinding iter = bc.findIteratorBinding(iterName);
        if (iter == null) {
            // create iterator def
            JUIteratorDef listIterDef =
                new JUIteratorDef(iterName, "TeldeTraDataControl", voName, iterName + "RSI");
            HashMap map = new HashMap(3);
            map.put("Refresh", "never");
            // Refresh is set to "never" and range size to 0 on the iterator definition.
            map.put("RangeSize", 0);
            map.put("DataControl", "TeldeTraDataControl");
            listIterDef.init(map);
            // create iterator binding
            iter = listIterDef.createIterBinding(bc.getBindingContext(), bc);
            // add iterator to bindings
            iter.setName(iterName);
            // Adding it as an executable and marking it refreshed finishes the registration before
            // the search binding definition refers to it by name.
            bc.addExecutableBinding(iter);
            iter.setRefreshed(true);
        }
        return iter;
    }

}
