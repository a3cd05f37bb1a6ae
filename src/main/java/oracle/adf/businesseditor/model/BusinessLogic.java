package oracle.adf.businesseditor.model;

import static oracle.adf.businesseditor.model.BusinessEditorImpl.draft;
import static oracle.adf.businesseditor.model.BusinessEditorImpl.findDef;
import static oracle.adf.businesseditor.model.BusinessEditorImpl.mdsChange;
import static oracle.adf.businesseditor.model.BusinessEditorImpl.trimmed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.faces.validator.ValidatorException;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.ScriptRowImpl;
import oracle.adf.businesseditor.view.util.GroovyValidatorUtil;
import oracle.adf.share.ADFContext;
import oracle.jbo.AttrValException;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * The business logic of the objects: object and attribute validation rules, object and attribute
 * triggers, object functions, and the global Groovy functions. Each object's logic is kept in its
 * definition (the property businessLogic), changed through the session's MDS transaction. The view
 * objects list the logic of the object (and attribute) the pages work on, and hold the draft of the
 * rule, trigger or function being added or edited.
 */
public class BusinessLogic {
    public static final String OBJECT_VALIDATOR = "ObjectValidator";
    public static final String ATTRIBUTE_VALIDATOR = "AttributeValidator";
    public static final String TRIGGER = "Trigger";
    public static final String ATTRIBUTE_TRIGGER = "AttributeTrigger";
    public static final String OBJECT_FUNCTION = "ObjectFunction";
    public static final String GLOBAL_FUNCTION = "GlobalFunction";
    /** The model name of scripts that belong to no object. */
    public static final String GLOBAL = "__globalGroovy__";
    /** The events a trigger runs on; an attribute trigger runs when its attribute changed. */
    public static final List<String> TRIGGER_EVENTS =
        Arrays.asList("AfterCreate", "BeforeInsert", "AfterInsert", "BeforeUpdate", "AfterUpdate", "BeforeDelete",
                      "AfterDelete", "AfterChanged");
    private static final String PROPERTY = "businessLogic";
    private static final String NAME_PATTERN = "[A-Za-z][A-Za-z0-9_]*";

    /** A rule, trigger or function. */
    public static final class Item {
        public String kind;
        public String name;
        public String attrName;
        public String expression;
        public String errorMessage;
        public String event;
        public String returnType;
        public String description;
        public final List<String[]> parameters = new ArrayList<>();
    }

    private final List<Item> globalFunctions = new ArrayList<>();
    private String viewDefFullName;
    private String attrName;
    private String selectedRule;
    private final List<ViewRowImpl> ruleDraft = new ArrayList<>();
    private final List<ViewRowImpl> functionDraft = new ArrayList<>();
    private final List<ViewRowImpl> parameters = new ArrayList<>();

    /** The view objects: the lists, with the rule and function drafts and the function's parameters. */
    public List<ViewObjectImpl> viewObjects() {
        return Arrays.asList(list("ObjectRules", "Name", i -> OBJECT_VALIDATOR.equals(i.kind)),
                             list("ObjectFieldRules", "Name",
                                  i -> ATTRIBUTE_VALIDATOR.equals(i.kind) && i.attrName.equals(attrName)),
                             list("CustomTriggers", "Name",
                                  i -> attrName == null ? TRIGGER.equals(i.kind) || ATTRIBUTE_TRIGGER.equals(i.kind) :
                                       ATTRIBUTE_TRIGGER.equals(i.kind) && i.attrName.equals(attrName)),
                             list("ViewRowOperation", "MethodName", i -> OBJECT_FUNCTION.equals(i.kind)),
                             new ViewObjectImpl("GlobalFunctions", () -> rows(globalFunctions, GLOBAL, i -> true),
                                                "MethodName"),
                             new ViewObjectImpl("RuleDraft", () -> ruleDraft),
                             new ViewObjectImpl("FunctionDraft", () -> functionDraft),
                             new ViewObjectImpl("FunctionParameters", () -> parameters) {
                                 @Override
                                 public Row createRow() {
                                     ViewRowImpl row = new ViewRowImpl();
                                     parameters.add(row);
                                     return row;
                                 }
                             });
    }

    /**
     * A list of the current object's logic (empty while no object is open); the row the user selects
     * is the one a delete removes.
     */
    private ViewObjectImpl list(String name, String key, Predicate<Item> filter) {
        return new ViewObjectImpl(name, () -> {
            ViewDefImpl def = viewDefFullName != null ? ViewDefImpl.findDefObject(Helper.noPersDef(viewDefFullName)) : null;
            return rows(def != null ? items(def) : new ArrayList<Item>(), viewDefFullName, filter);
        }, key) {
            @Override
            public void setCurrentRow(Row row) {
                super.setCurrentRow(row);
                selectedRule = row != null ? (String)row.getAttribute(key) : null;
            }
        };
    }

    /** Opens a list page on the object's logic, or on the logic of one of its attributes. */
    public void initBusinessLogicFlow(String viewDefFullName, String attrName) {
        findDef(viewDefFullName);
        this.viewDefFullName = viewDefFullName;
        this.attrName = attrName;
        selectedRule = null;
    }

    /**
     * Starts the draft of a new rule or trigger (kind) of the object, or of its attribute; the page
     * flow learns what its expressions are (expressionType, isValidator, attributeMode). The list
     * that opened the dialog keeps its object and attribute.
     */
    public void initRuleAddFlow(String kind, String viewDefFullName, String attrName) {
        ruleDraft.clear();
        ViewDefImpl def = findDef(viewDefFullName);
        boolean field = ATTRIBUTE_VALIDATOR.equals(kind) || ATTRIBUTE_TRIGGER.equals(kind);
        if (field && (attrName == null || def.findAttributeDef(attrName) == null)) {
            throw new JboException("The object has no field " + attrName + ".");
        }
        Item item = new Item();
        item.kind = kind;
        item.attrName = attrName;
        item.event = ATTRIBUTE_TRIGGER.equals(kind) ? "AfterChanged" : null;
        startRuleDraft(item, null, viewDefFullName);
    }

    /** Starts the draft of an existing rule or trigger of the object. */
    public void initRuleEditFlow(String viewDefFullName, String ruleName) {
        ruleDraft.clear();
        Item item = find(items(findDef(viewDefFullName)), ruleName);
        if (item == null) {
            throw new JboException("The object has no rule or trigger " + ruleName + ".");
        }
        startRuleDraft(item, ruleName, viewDefFullName);
    }

    private void startRuleDraft(Item item, String originalName, String viewDefFullName) {
        ViewRowImpl draft = row(item, viewDefFullName);
        draft.setAttribute("OriginalName", originalName);
        ruleDraft.add(draft);
        Map<String, Object> pageFlow = ADFContext.getCurrent().getPageFlowScope();
        boolean validator = OBJECT_VALIDATOR.equals(item.kind) || ATTRIBUTE_VALIDATOR.equals(item.kind);
        pageFlow.put("expressionType", ATTRIBUTE_TRIGGER.equals(item.kind) ? TRIGGER : item.kind);
        pageFlow.put("isValidator", String.valueOf(validator));
        pageFlow.put("attributeMode", Boolean.valueOf(ATTRIBUTE_TRIGGER.equals(item.kind)));
    }

    /**
     * Saves the rule or trigger draft to its object. Refuses an empty or malformed name, a name that
     * another rule or trigger of the object has, a trigger event that is not known, and an empty
     * expression or one that the Groovy validation refuses. A new trigger's name goes to
     * requestScope.triggerNameCreated. Returns the name saved.
     */
    public String finishRuleFlow(String... kinds) {
        ViewRowImpl draft = draft(ruleDraft);
        Item item = new Item();
        item.kind = (String)draft.getAttribute("Kind");
        if (!Arrays.asList(kinds).contains(item.kind)) {
            throw new JboException("This page does not save a " + item.kind + ".");
        }
        item.name = trimmed(draft.getAttribute("Name"));
        item.attrName = (String)draft.getAttribute("AttrName");
        item.expression = trimmed(draft.getAttribute("Expression"));
        item.errorMessage = trimmed(draft.getAttribute("ErrorMessage"));
        item.event = trimmed(draft.getAttribute("TriggerType"));
        item.description = trimmed(draft.getAttribute("Description"));
        String originalName = (String)draft.getAttribute("OriginalName");
        ViewDefImpl def = findDef((String)draft.getAttribute(ScriptRowImpl.VIEW_DEF_FULL_NAME));
        checkName(item.name, originalName, items(def));
        boolean trigger = TRIGGER.equals(item.kind) || ATTRIBUTE_TRIGGER.equals(item.kind);
        if (trigger && !TRIGGER_EVENTS.contains(item.event)) {
            throw new AttrValException("The trigger event must be one of " + TRIGGER_EVENTS + ".");
        }
        validate(item.expression);
        mdsChange(() -> replace(items(def), originalName, item));
        if (trigger && originalName == null) {
            ADFContext.getCurrent().getRequestScope().put("triggerNameCreated", item.name);
        }
        return item.name;
    }

    /** Deletes the rule or trigger (of the kinds given) the user selected last in a list of the object's logic. */
    public void removeRule(String... kinds) {
        if (selectedRule == null) {
            throw new JboException("Select the rule or trigger to delete.");
        }
        ViewDefImpl def = findDef(viewDefFullName);
        String name = selectedRule;
        Item item = find(items(def), name);
        if (item == null || !Arrays.asList(kinds).contains(item.kind)) {
            throw new JboException("The object has no rule or trigger " + name + ".");
        }
        selectedRule = null;
        mdsChange(() -> replace(items(def), name, null));
    }

    /** Starts the draft of a new function (methodName null) or of an existing one. */
    public void initGroovyFunctionFlow(String viewDefFullName, String functionType, String methodName) {
        functionDraft.clear();
        parameters.clear();
        boolean object = "object".equals(functionType);
        String model = object ? viewDefFullName : GLOBAL;
        if (object) {
            initBusinessLogicFlow(viewDefFullName, null);
        }
        Item item = new Item();
        if (methodName != null) {
            item = find(functions(model), methodName);
            if (item == null) {
                throw new JboException("There is no function " + methodName + ".");
            }
        }
        item.kind = object ? OBJECT_FUNCTION : GLOBAL_FUNCTION;
        ViewRowImpl draft = row(item, model);
        draft.setAttribute("OriginalName", methodName);
        functionDraft.add(draft);
        for (String[] p : item.parameters) {
            ViewRowImpl row = new ViewRowImpl();
            row.setAttribute("Name", p[0]);
            row.setAttribute("Type", p[1]);
            parameters.add(row);
        }
        Map<String, Object> pageFlow = ADFContext.getCurrent().getPageFlowScope();
        pageFlow.put("expressionType", item.kind);
        pageFlow.put("viewDefFullName", model);
    }

    /**
     * Saves the function draft with its parameters (kind: object or global function). Refuses an empty
     * method name and one that another function of the object (or another global function) has.
     */
    public void finishFunctionFlow(String kind) {
        ViewRowImpl draft = draft(functionDraft);
        if (!kind.equals(draft.getAttribute("Kind"))) {
            throw new JboException("This page does not save a " + draft.getAttribute("Kind") + ".");
        }
        Item item = new Item();
        item.kind = kind;
        item.name = trimmed(draft.getAttribute("MethodName"));
        item.returnType = trimmed(draft.getAttribute("ReturnType"));
        item.expression = (String)draft.getAttribute("Expression");
        item.description = trimmed(draft.getAttribute("Description"));
        for (ViewRowImpl p : parameters) {
            item.parameters.add(new String[] { trimmed(p.getAttribute("Name")), trimmed(p.getAttribute("Type")) });
        }
        String originalName = (String)draft.getAttribute("OriginalName");
        List<Item> functions = functions((String)draft.getAttribute(ScriptRowImpl.VIEW_DEF_FULL_NAME));
        if (item.name == null) {
            throw new AttrValException("The function needs a method name.");
        }
        if (!item.name.equals(originalName) && find(functions, item.name) != null) {
            throw new AttrValException("A function named " + item.name + " already exists.");
        }
        mdsChange(() -> replace(functions, originalName, item));
    }

    /** The rules, triggers and functions of the object, in the order they were added. */
    public static List<Item> getItems(ViewDefImpl def) {
        return Collections.unmodifiableList(items(def));
    }

    @SuppressWarnings("unchecked")
    private static List<Item> items(ViewDefImpl def) {
        Object items = def.getProperty(PROPERTY);
        if (items == null) {
            items = new ArrayList<Item>();
            def.setProperty(PROPERTY, items);
        }
        return (List<Item>)items;
    }

    private List<Item> functions(String model) {
        return GLOBAL.equals(model) ? globalFunctions : items(findDef(model));
    }

    /** Validates a rule's or trigger's expression as the page's Groovy validator does. */
    private static void validate(String expression) {
        if (expression == null) {
            throw new AttrValException("The expression is empty.");
        }
        try {
            new GroovyValidatorUtil().doValidation(expression);
        } catch (ValidatorException e) {
            throw new AttrValException(e.getFacesMessage().getSummary() + ": " + e.getFacesMessage().getDetail());
        }
    }

    private static void checkName(String name, String originalName, List<Item> items) {
        if (name == null || !name.matches(NAME_PATTERN)) {
            throw new AttrValException("The name must start with a letter and hold only letters, digits and underscores.");
        }
        if (!name.equals(originalName) && find(items, name) != null) {
            throw new AttrValException("The object already has a rule or trigger named " + name + ".");
        }
    }

    private static Item find(List<Item> items, String name) {
        for (Item item : items) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        return null;
    }

    /** Puts the item in the place of the one named originalName (or at the end); null removes it. */
    private static void replace(List<Item> items, String originalName, Item item) {
        Item old = originalName != null ? find(items, originalName) : null;
        int index = old != null ? items.indexOf(old) : items.size();
        items.remove(old);
        if (item != null) {
            items.add(index, item);
        }
    }

    private static List<ViewRowImpl> rows(List<Item> items, String model, Predicate<Item> filter) {
        List<ViewRowImpl> rows = new ArrayList<>();
        for (Item item : items) {
            if (filter.test(item)) {
                rows.add(row(item, model));
            }
        }
        return rows;
    }

    /** A row of the item, with what the debugger needs of its script. */
    private static ViewRowImpl row(Item item, String model) {
        ScriptRowImpl row = new ScriptRowImpl();
        boolean function = OBJECT_FUNCTION.equals(item.kind) || GLOBAL_FUNCTION.equals(item.kind);
        boolean trigger = TRIGGER.equals(item.kind) || ATTRIBUTE_TRIGGER.equals(item.kind);
        String ownerType = function ? item.kind : trigger ? TRIGGER : "ValidationRule";
        row.setAttribute("Kind", item.kind);
        row.setAttribute(function ? "MethodName" : "Name", item.name);
        row.setAttribute(ScriptRowImpl.ATTR_NAME, item.attrName);
        row.setAttribute(ScriptRowImpl.EXPRESSION, item.expression);
        row.setAttribute(ScriptRowImpl.VIEW_DEF_FULL_NAME, model);
        row.setAttribute(ScriptRowImpl.OWNER_TYPE, ownerType);
        row.setAttribute(ScriptRowImpl.TRIGGER_NAME, trigger ? item.name : null);
        row.setAttribute(ScriptRowImpl.EXPRESSION_ID,
                         (model + "_" + ownerType + "_" + (item.attrName != null ? item.attrName + "_" : "") + item.name)
                         .replaceAll("[^A-Za-z0-9_]", "_"));
        row.setAttribute("Description", item.description);
        if (function) {
            row.setAttribute("ReturnType", item.returnType);
            StringBuilder params = new StringBuilder();
            for (String[] p : item.parameters) {
                params.append(params.length() > 0 ? ", " : "").append(p[1]).append(' ').append(p[0]);
            }
            row.setAttribute("Parameters", params.toString());
        } else {
            row.setAttribute("ErrorMessage", item.errorMessage);
            row.setAttribute("TriggerType", item.event);
        }
        return row;
    }
}
