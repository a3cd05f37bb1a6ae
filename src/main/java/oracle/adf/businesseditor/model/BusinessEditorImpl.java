package oracle.adf.businesseditor.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.callback.CallbackManager;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.WebServicesImpl;
import oracle.adf.businesseditor.syscatext.views.PublishedViewObjectDefinitionRowImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.share.ADFContext;
import oracle.jbo.AttrValException;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.mds.core.MDSSession;

/**
 * The business editor's application module, the data control TeldeTraDataControl: the object
 * catalogue and the operations the editor's pages run on the definitions.
 */
public class BusinessEditorImpl extends ApplicationModuleImpl {

    /**
     * Session keys of the object-list filters, as the object list writes them.
     */
    public static final String OBJECT_TYPE_FILTER = "adfmTeldeTraObjectTypeFilter";
    public static final String OBJECT_STATE_FILTER = "adfmTeldeTraObjectStateFilter";

    /**
     * Package of the custom objects' definitions, and the suffix of their names.
     */
    public static final String CUSTOM_OBJECT_PACKAGE = "hostapp.model.view.custom";
    public static final String CUSTOM_SUFFIX = "_c";

    /**
     * The draft of the new-object and edit-object page, and the object that the info page shows.
     */
    private final List<ViewRowImpl> newObject = new ArrayList<>();
    private final List<ViewRowImpl> objectInfo = new ArrayList<>();
    private String lastCreatedObject;
    private final Map<String, List<ViewRowImpl>> testData = new HashMap<>();
    private final Attributes attributes = new Attributes();
    private final Lookups lookups = new Lookups(attributes::getDraftListInfo);

    private final BusinessLogic businessLogic = new BusinessLogic();
    private final ExpressionBuilder expressionBuilder =
        new ExpressionBuilder(() -> findViewObject("NewObjectAttribute").getCurrentRow());

    public BusinessEditorImpl() {
        businessLogic.viewObjects().forEach(this::addViewObject);
        attributes.createViewObjects().forEach(this::addViewObject);
        lookups.createViewObjects().forEach(this::addViewObject);
        expressionBuilder.viewObjects().forEach(this::addViewObject);
        addViewObject(new ViewObjectImpl("ObjectList", this::queryObjectList,
                                         PublishedViewObjectDefinitionRowImpl.SC_FULL_NAME));
        addViewObject(new WebServicesImpl());
        addViewObject(new ViewObjectImpl("NewObject", () -> newObject, "ApiName"));
        addViewObject(new ViewObjectImpl("ObjectInfo", () -> objectInfo, "ViewDefFullName"));
        addViewObject(new ViewObjectImpl("DynamicData", this::testRows) {
            @Override
            public Row createRow() {
                ViewRowImpl row = new ViewRowImpl();
                testRows().add(row);
                return row;
            }
        });
    }

    /**
     * Starts the expression builder on the expression of an object (its full name, null for a
     * global function).
     */
    public void initExpressionBuilder(String model, String expression) {
        expressionBuilder.init(model, expression);
    }

    /**
     * Lists the fields of the object that the selected node of the builder's Fields tree leads to.
     */
    public void refreshAttributeListForDefFields(String defFullName) {
        expressionBuilder.refreshForFields(defFullName);
    }

    /**
     * Lists what an aggregate can run over for the selected node of the builder's aggregate tree.
     */
    public void refreshAttributeListForDefAgg(String defFullName, Integer attributeKind) {
        expressionBuilder.refreshForAggregate(defFullName, attributeKind);
    }

    /**
     * The view object of the attribute being added or edited.
     */
    public oracle.adf.businesseditor.model.views.NewObjectAttributeImpl getNewObjectAttribute() {
        return (oracle.adf.businesseditor.model.views.NewObjectAttributeImpl)findViewObject("NewObjectAttribute");
    }

    /**
     * Starts the new-object page: a draft of the object to edit (viewDefFullName given), or of a new
     * custom object, a child of parentViewDefFullName when that is given.
     */
    public void initNewObjectFlow(String viewDefFullName, String parentViewDefFullName) {
        ViewRowImpl draft = new ViewRowImpl();
        if (viewDefFullName != null) {
            ViewDefImpl def = findDef(viewDefFullName);
            draft.setAttribute("ViewDefFullName", def.getFullName());
            draft.setAttribute("ApiName", def.getName());
            draft.setAttribute("Label", Helper.getViewDefLabel(def));
            draft.setAttribute("PluralLabel", def.getProperty("labelPlural"));
            draft.setAttribute("IsCustomObject", isCustom(def));
        } else {
            draft.setAttribute("IsCustomObject", Boolean.TRUE);
            draft.setAttribute("ParentFullName", parentViewDefFullName);
        }
        newObject.clear();
        newObject.add(draft);
        findViewObject("NewObject").executeQuery();
    }

    /**
     * Creates the custom object that the draft describes and returns its full name. Refuses an
     * empty, malformed or too long name, a name in use and a parent that allows no child objects.
     */
    public String finishNewCustomObjectFlow() {
        ViewRowImpl draft = draft(newObject);
        String apiName = trimmed(draft.getAttribute("ApiName"));
        String parent = (String)draft.getAttribute("ParentFullName");
        int max = BusinessEditorSettings.getInstance().getMaximumObjectNameLength();
        if (apiName == null || !apiName.matches("[A-Za-z][A-Za-z0-9_]*")) {
            throw new AttrValException("The object name must start with a letter and hold only letters, digits and underscores.");
        }
        if (apiName.length() > max) {
            throw new AttrValException("The object name " + apiName + " is longer than " + max + " characters.");
        }
        String fullName = CUSTOM_OBJECT_PACKAGE + "." + apiName + CUSTOM_SUFFIX;
        if (ViewDefImpl.findDefObject(fullName) != null) {
            throw new JboException("An object named " + apiName + " already exists.");
        }
        if (parent != null && !Helper.allowsChildObject(parent)) {
            throw new JboException("The object " + parent + " allows no child objects.");
        }
        ViewDefImpl def = new ViewDefImpl(fullName);
        String label = trimmed(draft.getAttribute("Label"));
        def.setProperty("label", label != null ? label : apiName);
        def.setProperty("labelPlural", trimmed(draft.getAttribute("PluralLabel")));
        def.setProperty("custom", "true");
        def.setProperty("child", String.valueOf(parent != null));
        def.setProperty("parent", parent);
        def.setProperty("allowsChildObjects", String.valueOf(parent == null));
        def.addAttributeDef(new AttributeDefImpl("Id", Long.class));
        def.addAttributeDef(new AttributeDefImpl("RecordName", String.class));
        def.addAttributeDef(new AttributeDefImpl("CreationDate", java.sql.Timestamp.class));
        mdsChange(() -> ViewDefImpl.addDefObject(def));
        lastCreatedObject = fullName;
        return fullName;
    }

    /**
     * Saves the draft's labels to the object being edited.
     */
    public void finishObjectEditFlow() {
        ViewRowImpl draft = draft(newObject);
        ViewDefImpl def = findDef((String)draft.getAttribute("ViewDefFullName"));
        String label = trimmed(draft.getAttribute("Label"));
        if (label == null) {
            throw new AttrValException("The object needs a display label.");
        }
        String plural = trimmed(draft.getAttribute("PluralLabel"));
        mdsChange(() -> {
            def.setProperty("label", label);
            def.setProperty("labelPlural", plural);
        });
    }

    /**
     * Deletes a custom object and its child objects.
     */
    public void removeCustomObject(String viewDefFullName) {
        ViewDefImpl def = customDef(viewDefFullName, "deleted");
        mdsChange(() -> {
            for (ViewDefImpl other : ViewDefImpl.getDefObjects()) {
                if (def.getFullName().equals(other.getProperty("parent"))) {
                    ViewDefImpl.removeDefObject(other.getFullName());
                }
            }
            ViewDefImpl.removeDefObject(def.getFullName());
        });
    }

    public void deprecateCustomObject(String viewDefFullName) {
        ViewDefImpl def = customDef(viewDefFullName, "deprecated");
        mdsChange(() -> def.setProperty("deprecated", "true"));
    }

    public void activateCustomObject(String viewDefFullName) {
        ViewDefImpl def = customDef(viewDefFullName, "activated");
        mdsChange(() -> def.setProperty("deprecated", "false"));
    }

    /**
     * The object most recently created in this session, the payload of the object-created event.
     */
    public String raiseObjectCreatedEvent() {
        return lastCreatedObject;
    }

    /**
     * Starts testing an object: its test rows, with its attributes. An unknown object leaves no
     * earlier object's data.
     */
    public void initTestObjectFlow(String viewDefFullName) {
        ViewObjectImpl vo = (ViewObjectImpl)findViewObject("DynamicData");
        ViewDefImpl def = null;
        try {
            def = findDef(viewDefFullName);
        } finally {
            vo.setDef(def);
            vo.executeQuery();
        }
    }

    /**
     * The test rows of the object under test, kept for the session.
     */
    private List<ViewRowImpl> testRows() {
        String name = findViewObject("DynamicData").getDefFullName();
        return testData.computeIfAbsent(name, n -> new ArrayList<>());
    }

    /**
     * Shows the object on the info page.
     */
    public void initObjectInfoFlow(String viewDefFullName) {
        ViewDefImpl def = findDef(viewDefFullName);
        ViewRowImpl info = new ViewRowImpl();
        info.setAttribute("ViewDefFullName", def.getFullName());
        info.setAttribute("ApiName", def.getName());
        info.setAttribute("Label", Helper.getViewDefLabel(def));
        info.setAttribute("PluralLabel", def.getProperty("labelPlural"));
        info.setAttribute("IsCustomObject", isCustom(def));
        info.setAttribute("IsDeprecated", Helper.isObjectDeprecated(def.getFullName()));
        objectInfo.clear();
        objectInfo.add(info);
        findViewObject("ObjectInfo").executeQuery();
    }

    /**
     * The object the info page shows, the payload of the object-saved event.
     */
    public String raiseObjectSavedEvent() {
        return objectInfo.isEmpty() ? null : (String)objectInfo.get(0).getAttribute("ViewDefFullName");
    }

    static ViewDefImpl findDef(String viewDefFullName) {
        ViewDefImpl def = viewDefFullName != null ? ViewDefImpl.findDefObject(Helper.noPersDef(viewDefFullName)) : null;
        if (def == null) {
            throw new JboException("No object is named " + viewDefFullName + ".");
        }
        return def;
    }

    private static ViewDefImpl customDef(String viewDefFullName, String what) {
        ViewDefImpl def = findDef(viewDefFullName);
        if (!isCustom(def)) {
            throw new JboException("The standard object " + Helper.getViewDefLabel(def) + " cannot be " + what + ".");
        }
        return def;
    }

    private static boolean isCustom(ViewDefImpl def) {
        return Boolean.parseBoolean(String.valueOf(def.getProperty("custom")));
    }

    static ViewRowImpl draft(List<ViewRowImpl> rows) {
        if (rows.isEmpty()) {
            throw new JboException("The page was not started.");
        }
        return rows.get(0);
    }

    static String trimmed(Object value) {
        return value != null && !value.toString().trim().isEmpty() ? value.toString().trim() : null;
    }

    /**
     * Records a change of the definitions in the session's MDS transaction; the request's final
     * flush writes it.
     */
    static void mdsChange(Runnable change) {
        ((MDSSession)ADFContext.getCurrent().getMDSSessionAsObject()).addChange(change);
    }

    /**
     * The attribute pages: the list, the add/edit draft and its operations (see Attributes).
     */
    public void initObjectAttrListFlow(String viewDefFullName) {
        attributes.initObjectAttrListFlow(viewDefFullName);
    }

    public void initObjectAttrMaintainFlow(String viewDefFullName, String attrName, String type) {
        attributes.initObjectAttrMaintainFlow(viewDefFullName, attrName, type);
        findViewObject("NewObjectAttribute").executeQuery();
    }

    public String finishObjectAttrAddFlow() {
        return attributes.finishObjectAttrAddFlow();
    }

    public void finishObjectAttrEditFlow() {
        attributes.finishObjectAttrEditFlow();
    }

    public void finishStandardAttributeEditFlow() {
        attributes.finishStandardAttributeEditFlow();
    }

    public void updateAttributeDependencies(List<String> names) {
        attributes.updateAttributeDependencies(names);
        findViewObject("AttributeDependencies").executeQuery();
    }

    public void removeCustomAttribute(String viewDefFullName, String attrName) {
        attributes.removeCustomAttribute(viewDefFullName, attrName);
    }

    public void deprecateCustomAttribute(String viewDefFullName, String attrName) {
        attributes.deprecateCustomAttribute(viewDefFullName, attrName);
    }

    public void activateCustomAttribute(String viewDefFullName, String attrName) {
        attributes.activateCustomAttribute(viewDefFullName, attrName);
    }

    /**
     * The lookup-type dialog and the lookup types' current row (see Lookups).
     */
    public void initNewLookupTypeFlow() {
        lookups.initNewLookupTypeFlow(findViewObject(Lookups.LOOKUP_TYPES));
        findViewObject("NewLookupType").executeQuery();
        findViewObject("NewLookupCodes").executeQuery();
    }

    public String finishNewLookupTypeFlow() {
        return lookups.finishNewLookupTypeFlow(findViewObject(Lookups.LOOKUP_TYPES));
    }

    public void restoreRowCurrencyLookupTypes() {
        lookups.restoreRowCurrency(findViewObject(Lookups.LOOKUP_TYPES));
    }

    /**
     * The business-logic pages: rule, trigger and function lists and drafts (see BusinessLogic).
     */
    public void initBusinessLogicFlow(String viewDefFullName, String attrName) {
        businessLogic.initBusinessLogicFlow(viewDefFullName, attrName);
    }

    public void initObjectValidatorAddFlow(String viewDefFullName) {
        businessLogic.initRuleAddFlow(BusinessLogic.OBJECT_VALIDATOR, viewDefFullName, null);
    }

    public void initAttributeValidatorAddFlow(String viewDefFullName, String attrName) {
        businessLogic.initRuleAddFlow(BusinessLogic.ATTRIBUTE_VALIDATOR, viewDefFullName, attrName);
    }

    public void initTriggerAddFlow(String viewDefFullName, String attrName) {
        businessLogic.initRuleAddFlow(attrName != null ? BusinessLogic.ATTRIBUTE_TRIGGER : BusinessLogic.TRIGGER,
                                      viewDefFullName, attrName);
    }

    public void initRuleEditFlow(String viewDefFullName, String ruleName) {
        businessLogic.initRuleEditFlow(viewDefFullName, ruleName);
    }

    public void finishObjectValidatorAddFlow() {
        businessLogic.finishRuleFlow(BusinessLogic.OBJECT_VALIDATOR, BusinessLogic.TRIGGER);
    }

    public void finishObjectValidatorEditFlow() {
        businessLogic.finishRuleFlow(BusinessLogic.OBJECT_VALIDATOR, BusinessLogic.TRIGGER, BusinessLogic.ATTRIBUTE_TRIGGER);
    }

    public void finishAttributeValidatorAddFlow() {
        businessLogic.finishRuleFlow(BusinessLogic.ATTRIBUTE_VALIDATOR);
    }

    public void finishAttributeValidatorEditFlow() {
        businessLogic.finishRuleFlow(BusinessLogic.ATTRIBUTE_VALIDATOR);
    }

    public void finishAttributeTriggerAddFlow() {
        businessLogic.finishRuleFlow(BusinessLogic.ATTRIBUTE_TRIGGER);
    }

    public void removeValidationRule() {
        businessLogic.removeRule(BusinessLogic.OBJECT_VALIDATOR, BusinessLogic.TRIGGER, BusinessLogic.ATTRIBUTE_TRIGGER);
    }

    public void removeAttributeValidationRule() {
        businessLogic.removeRule(BusinessLogic.ATTRIBUTE_VALIDATOR);
    }

    public void refreshView() {
        findViewObject("CustomTriggers").executeQuery();
    }

    public void initGroovyFunctionFlow(String viewDefFullName, String functionType, String methodName) {
        businessLogic.initGroovyFunctionFlow(viewDefFullName, functionType, methodName);
    }

    public void finishObjectRowFunctionAddFlow() {
        businessLogic.finishFunctionFlow(BusinessLogic.OBJECT_FUNCTION);
    }

    public void finishObjectRowFunctionEditFlow() {
        businessLogic.finishFunctionFlow(BusinessLogic.OBJECT_FUNCTION);
    }

    public void finishGroovyFunctionAddFlow() {
        businessLogic.finishFunctionFlow(BusinessLogic.GLOBAL_FUNCTION);
    }

    public void finishGroovyFunctionEditFlow() {
        businessLogic.finishFunctionFlow(BusinessLogic.GLOBAL_FUNCTION);
    }

    /**
     * Saves the web-service definition being added or edited.
     */
    public void addOrEditWebServiceDefinition() {
        webServices().addOrEditDefinition();
    }

    /**
     * Deletes the selected web-service definition.
     */
    public void deleteCurrentWebServiceDefinition() {
        webServices().deleteDefinition();
    }

    /**
     * Reads the WSDL of the selected web-service definition again.
     */
    public void refreshCurrentWebServiceDefinition() {
        webServices().refreshDefinition();
    }

    private WebServicesImpl webServices() {
        return (WebServicesImpl)findViewObject(WebServicesImpl.VIEW_OBJECT_NAME);
    }

    /**
     * The catalogue rows that the session's type filter (ALL, CHILD, CUSTOM, STANDARD; none is all)
     * and state filter (ALL, ACTIVE, DEPRECATED; none is active only) let through, by label.
     */
    private List<PublishedViewObjectDefinitionRowImpl> queryObjectList() {
        Map<String, Object> session = ADFContext.getCurrent().getSessionScope();
        String type = upper(session.get(OBJECT_TYPE_FILTER), "ALL");
        String state = upper(session.get(OBJECT_STATE_FILTER), "ACTIVE");
        List<PublishedViewObjectDefinitionRowImpl> rows = new ArrayList<>();
        for (ViewDefImpl def : ViewDefImpl.getDefObjects()) {
            PublishedViewObjectDefinitionRowImpl row = catalogueRow(def);
            boolean custom = Boolean.TRUE.equals(row.getAttribute(PublishedViewObjectDefinitionRowImpl.IS_CUSTOM));
            boolean child = Boolean.TRUE.equals(row.getAttribute(PublishedViewObjectDefinitionRowImpl.IS_CHILD));
            boolean deprecated = row.getExtIsDeprecated();
            boolean typeMatches = type.equals("ALL") || (type.equals("CUSTOM") && custom) ||
                                  (type.equals("STANDARD") && !custom) || (type.equals("CHILD") && child);
            boolean stateMatches = state.equals("ALL") || (state.equals("DEPRECATED") == deprecated);
            if (typeMatches && stateMatches) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing(r -> (String)r.getAttribute(PublishedViewObjectDefinitionRowImpl.DISPLAY_NAME)));
        return rows;
    }

    /**
     * The context of the customization operation just saved (the save step's operation name, the
     * object and the attribute or trigger name); the callback manager's listeners are told of it.
     */
    public OperationContext getOperationContext(String operation, String objectName, String name) {
        OperationContext context = new OperationContext(operation, objectName, name);
        CallbackManager.notifyListeners(context);
        return context;
    }

    private static PublishedViewObjectDefinitionRowImpl catalogueRow(ViewDefImpl def) {
        PublishedViewObjectDefinitionRowImpl row = new PublishedViewObjectDefinitionRowImpl();
        boolean deprecated = Helper.isObjectDeprecated(def.getFullName());
        row.setAttribute(PublishedViewObjectDefinitionRowImpl.SC_FULL_NAME, def.getFullName());
        row.setAttribute(PublishedViewObjectDefinitionRowImpl.NAME, def.getName());
        row.setAttribute(PublishedViewObjectDefinitionRowImpl.DISPLAY_NAME, Helper.getViewDefLabel(def));
        row.setAttribute(PublishedViewObjectDefinitionRowImpl.IS_CUSTOM, Boolean.parseBoolean(String.valueOf(def.getProperty("custom"))));
        row.setAttribute(PublishedViewObjectDefinitionRowImpl.IS_CHILD, Boolean.parseBoolean(String.valueOf(def.getProperty("child"))));
        row.setAttribute(PublishedViewObjectDefinitionRowImpl.EXT_IS_DEPRECATED, deprecated);
        row.setAttribute(PublishedViewObjectDefinitionRowImpl.EXT_MEETS_REQUIREMENTS_FOR_EDITING,
                         !deprecated && !"false".equals(def.getProperty("editable")));
        return row;
    }

    private static String upper(Object filter, String defaultValue) {
        return filter != null && !filter.toString().trim().isEmpty() ? filter.toString().trim().toUpperCase() :
               defaultValue;
    }
}
