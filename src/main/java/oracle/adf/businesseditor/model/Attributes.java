/*
 * Keeps the attribute pages' state for one editor: the full name of the object in view and a
 * one-row draft, which the six view objects read through row suppliers. initObjectAttrListFlow
 * sets only the object, while initObjectAttrMaintainFlow also fills the draft from an existing
 * attribute or from defaults. The finish, remove, deprecate and activate operations look the
 * object and attribute up again, check them, and pass the definition change to mdsChange as a
 * Runnable rather than running it themselves. The finish operations fail until the draft has been
 * filled.
 */
package oracle.adf.businesseditor.model;

import static oracle.adf.businesseditor.model.BusinessEditorImpl.findDef;
import static oracle.adf.businesseditor.model.BusinessEditorImpl.mdsChange;
import static oracle.adf.businesseditor.model.BusinessEditorImpl.trimmed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.NewObjectAttributeRowImpl;
import oracle.adf.share.ADFContext;
import oracle.jbo.AttrValException;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * The attributes of the object being edited, as the attribute pages of the data control show them:
 * its standard and custom attributes, the draft of the attribute being added or edited, and the
 * operations that save, delete, deprecate and activate attributes on the object's definition.
 */
public class Attributes {

    /**
     * Request-scope key under which finishObjectAttrAddFlow leaves the new attribute's name.
     */
    public static final String ATTRIBUTE_NAME_CREATED = "attributeNameCreated";

    /**
     * Definition properties of an attribute that the editor writes.
     */
    static final String TYPE = "AttributeType";
    static final String SUBTYPE = "Subtype";
    static final String DEPENDENCIES = "dependencies";

    /**
     * Session key of the formula subtype the add page chose (onFormulaTypeChange).
     */
    public static final String SESSION_SUBTYPE = "oracle.adf.businesseditor.subtype";

    /**
     * Draft attributes copied to and from the attribute definition's properties of the same name.
     */
    private static final List<String> SAVED = Arrays.asList("Description", "RequiredExpression", "UpdateableExpression",
        "IsExpression", "DefaultValue", "Expression", "Indexed", "ListInfo", "LookupTypeMeaning", "RelationshipId",
        "LookupInfo", "ListDisplayAttributeVal");

    /**
     * Holds at most one row, because initObjectAttrMaintainFlow clears it before adding. The
     * NewObjectAttribute view object, the dependency list and the lookup filter all read this same
     * row.
     */
    private final List<ViewRowImpl> draft = new ArrayList<>();
    /**
     * Holds the full name as the definition reports it and is set by both init flows. It stays
     * null until one of them has run, which leaves the attribute lists empty.
     */
    private String activeObject;

    /**
     * The view objects of the attribute pages.
     */
    public List<ViewObjectImpl> createViewObjects() {
        // Each row source is a lambda, so it reads activeObject and the draft when it is called,
        // not when the view objects are made. AttributeList lists the object in view, while
        // AttributeListLOVDataFilter lists the object named by the draft's lookup info.
        return Arrays.asList(new ViewObjectImpl("StandardAttributes", () -> attributeRows(false), "Name"),
                             new ViewObjectImpl("CustomAttributes", () -> attributeRows(true), "Name"),
                             new oracle.adf.businesseditor.model.views.NewObjectAttributeImpl(() -> draft),
                             new ViewObjectImpl("AttributeList", () -> nameRows(activeObject), "Name"),
                             new ViewObjectImpl("AttributeListLOVDataFilter", () -> nameRows(lookupTarget()), "Name"),
                             new ViewObjectImpl("AttributeDependencies", this::dependencyRows, "Name"));
    }

    /**
     * Starts the attribute list of an object.
     */
    public void initObjectAttrListFlow(String viewDefFullName) {
        // Keeps the found definition's full name, not the argument. An unknown or null name throws
        // from findDef and leaves activeObject unchanged.
        activeObject = findDef(viewDefFullName).getFullName();
    }

    /**
     * Starts the add/edit page: a draft of the named attribute, or of a new one of the type when no
     * attribute is named.
     */
    public void initObjectAttrMaintainFlow(String viewDefFullName, String attrName, String type) {
        ViewDefImpl def = findDef(viewDefFullName);
        activeObject = def.getFullName();
        NewObjectAttributeRowImpl row = new NewObjectAttributeRowImpl();
        row.setAttribute("ActiveObjectFullName", def.getFullName());
        // An existing attribute is read from the definition, inherited ones included. A missing
        // one throws before the draft is touched, so the old draft row stays.
        if (attrName != null) {
            AttributeDef attr = findAttr(def, attrName);
            row.setAttribute("Name", attr.getName());
            row.setAttribute("DisplayLabel", attr.getProperty("label"));
            row.setAttribute("Type", typeOf(attr));
            row.setAttribute("Subtype", attr.getProperty(SUBTYPE));
            row.setAttribute("IsCustom", Helper.isCustomAttribute(attr));
            row.setAttribute("Required", flag(attr, "mandatory", false));
            row.setAttribute("Updateable", flag(attr, "updateable", true));
            for (String name : SAVED) {
                row.setAttribute(name, attr.getProperty(name));
            }
            // Replaces the value the loop above copied. Only a Boolean TRUE property gives true,
            // so null or any other value, a string included, leaves the check box false.
            row.setAttribute("IsExpression", Boolean.TRUE.equals(attr.getProperty("IsExpression")));
            Object dependencies = attr.getProperty(DEPENDENCIES);
            // Copies the list so that shuttle edits to the draft leave the definition's list alone
            // until a save. A missing or non-list property starts an empty list.
            row.setAttribute("ResetDependencyAttributes", dependencies instanceof List ?
                             new ArrayList<>((List<?>)dependencies) : new ArrayList<>());
            row.setAttribute("IsDeprecated", flag(attr, "deprecated", false)); // read by the expression builder
        } else {
            row.setAttribute("Type", type);
            row.setAttribute("IsCustom", Boolean.TRUE);
            row.setAttribute("Required", Boolean.FALSE);
            row.setAttribute("Updateable", Boolean.TRUE);
            row.setAttribute("IsExpression", Boolean.FALSE);
            row.setAttribute("Indexed", Boolean.FALSE);
            row.setAttribute("ResetDependencyAttributes", new ArrayList<>());
        }
        draft.clear();
        draft.add(row);
    }

    /**
     * Adds the draft's attribute to the object as a custom attribute and leaves its name in
     * requestScope.attributeNameCreated. Refuses an empty or malformed name, a name in use, an
     * unknown type and an object that allows no custom attributes.
     */
    public String finishObjectAttrAddFlow() {
        ViewRowImpl row = draft();
        ViewDefImpl def = findDef(activeObject);
        String label = trimmed(row.getAttribute("DisplayLabel"));
        String name = trimmed(row.getAttribute("Name"));
        // The name is trimmed first, so " total_2 " passes as total_2, while "2total" or "a-b" is
        // refused. A blank name trims to null and is refused too.
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]*")) {
            throw new AttrValException("The field name must start with a letter and hold only letters, digits and underscores.");
        }
        // The duplicate check uses the API name that Helper.attrApiName derives, which is also the
        // name the attribute is created, stored and returned under.
        String apiName = Helper.attrApiName(name);
        if (def.findAttributeDef(apiName) != null) {
            throw new AttrValException("A field named " + apiName + " already exists in " + Helper.getViewDefLabel(def) + ".");
        }
        if (!Helper.allowsCustomAttributes(def.getFullName())) {
            throw new JboException("The object " + Helper.getViewDefLabel(def) + " allows no custom fields.");
        }
        String type = (String)row.getAttribute("Type");
        // The type string must be a key of the registered handlers. The handler then gives the
        // Java type, together with the subtype, for the constructor below.
        DataTypeHandler handler = DataTypeLogic.getInstance().getTypeHandlers().get(type);
        if (handler == null) {
            throw new JboException("The field type " + type + " is unknown.");
        }
        String subtype = (String)row.getAttribute("Subtype");
        // A subtype already on the draft wins. Only handlers that take subtype hints fall back to
        // the session value, which may itself be null.
        if (subtype == null && handler instanceof SupportsSubtypeSpecificHints) {
            subtype = (String)ADFContext.getCurrent().getSessionScope().get(SESSION_SUBTYPE);
        }
        AttributeDefImpl attr = new AttributeDefImpl(apiName, handler.getJavaType(subtype));
        attr.setProperty("custom", "true");
        attr.setProperty(TYPE, type);
        attr.setProperty(SUBTYPE, subtype);
        // The label falls back to the trimmed name as typed, not the API name.
        attr.setProperty("label", label != null ? label : name);
        copyConditions(row, attr);
        mdsChange(() -> def.addAttributeDef(attr));
        ADFContext.getCurrent().getRequestScope().put(ATTRIBUTE_NAME_CREATED, apiName);
        return apiName;
    }

    /**
     * Saves the draft's label, conditions and default value to the custom attribute being edited.
     */
    public void finishObjectAttrEditFlow() {
        ViewRowImpl row = draft();
        // Only a custom attribute can be edited here; a standard one throws with "edited" in the
        // message, because standard ones are saved by finishStandardAttributeEditFlow.
        AttributeDefImpl attr = customAttr(activeObject, (String)row.getAttribute("Name"), "edited");
        String label = trimmed(row.getAttribute("DisplayLabel"));
        if (label == null) {
            throw new AttrValException("The field needs a display label.");
        }
        // The lambda reads the draft row when the recorded change runs, so copyConditions sees the
        // row's values as they are at that time.
        mdsChange(() -> {
            attr.setProperty("label", label);
            copyConditions(row, attr);
        });
    }

    /**
     * Saves the conditions of the standard attribute being edited: its updateable expression and
     * the attributes that depend on it.
     */
    public void finishStandardAttributeEditFlow() {
        ViewRowImpl row = draft();
        // There is no custom check here, so any attribute of the object, inherited ones included,
        // can be saved this way.
        AttributeDefImpl attr = (AttributeDefImpl)findAttr(findDef(activeObject), (String)row.getAttribute("Name"));
        // A blank expression trims to null, and null is what gets stored.
        Object updateableExpression = trimmed(row.getAttribute("UpdateableExpression"));
        List<?> dependencies = (List<?>)row.getAttribute("ResetDependencyAttributes");
        mdsChange(() -> {
            attr.setProperty("UpdateableExpression", updateableExpression);
            // The dependencies are copied when the change runs, and a null list is stored as null.
            attr.setProperty(DEPENDENCIES, dependencies != null ? new ArrayList<>(dependencies) : null);
        });
    }

    /**
     * The attributes that depend on the draft's attribute, as the dependencies shuttle saves them.
     */
    public void updateAttributeDependencies(List<String> names) {
        // A null argument becomes an empty list, so dependencyRows finds a list to iterate.
        draft().setAttribute("ResetDependencyAttributes", names != null ? new ArrayList<>(names) : new ArrayList<>());
    }

    /**
     * The object is looked up twice, through findDef and again inside customAttr. Either failure,
     * or a standard attribute, throws before any change is recorded.
     */
    public void removeCustomAttribute(String viewDefFullName, String attrName) {
        ViewDefImpl def = findDef(viewDefFullName);
        AttributeDefImpl attr = customAttr(viewDefFullName, attrName, "deleted");
        mdsChange(() -> def.removeAttributeDef(attr.getName()));
    }

    /**
     * Deprecation is the string property deprecated, which flag reads back as true for the lists
     * and the draft.
     */
    public void deprecateCustomAttribute(String viewDefFullName, String attrName) {
        AttributeDefImpl attr = customAttr(viewDefFullName, attrName, "deprecated");
        mdsChange(() -> attr.setProperty("deprecated", "true"));
    }

    public void activateCustomAttribute(String viewDefFullName, String attrName) {
        AttributeDefImpl attr = customAttr(viewDefFullName, attrName, "activated");
        mdsChange(() -> attr.setProperty("deprecated", "false"));
    }

    /**
     * The lookup type of the draft's choice list (ListInfo), or null.
     */
    public String getDraftListInfo() {
        return draft.isEmpty() ? null : (String)draft.get(0).getAttribute("ListInfo");
    }

    private static void copyConditions(ViewRowImpl row, AttributeDefImpl attr) {
        // Stored as strings: String.valueOf turns a missing Required into "null", which parses to
        // false. Required is therefore true only for a true value, in any case.
        attr.setProperty("mandatory", String.valueOf(Boolean.parseBoolean(String.valueOf(row.getAttribute("Required")))));
        // Updateable works the other way round: only the exact string false, or Boolean FALSE,
        // gives false, and null gives true.
        attr.setProperty("updateable", String.valueOf(!"false".equals(String.valueOf(row.getAttribute("Updateable")))));
        // Every SAVED name is written, null values included, so a field left empty on the page is
        // written as null too.
        for (String name : SAVED) {
            attr.setProperty(name, row.getAttribute(name));
        }
    }

    private List<ViewRowImpl> attributeRows(boolean custom) {
        List<ViewRowImpl> rows = new ArrayList<>();
        // A null or unknown activeObject gives no rows. The name is looked up as stored, without
        // noPersDef.
        ViewDefImpl def = activeObject != null ? ViewDefImpl.findDefObject(activeObject) : null;
        for (AttributeDef attr : def != null ? def.getAttributeDefs() : new AttributeDef[0]) {
            if (Helper.isCustomAttribute(attr) == custom) {
                ViewRowImpl row = new ViewRowImpl();
                row.setAttribute("Name", attr.getName());
                row.setAttribute("Label", attr.getProperty("label"));
                row.setAttribute("Type", typeOf(attr));
                row.setAttribute("Required", flag(attr, "mandatory", false));
                row.setAttribute("DefaultValue", attr.getProperty("DefaultValue"));
                row.setAttribute("ExtIsDeprecated", flag(attr, "deprecated", false));
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<ViewRowImpl> nameRows(String viewDefFullName) {
        List<ViewRowImpl> rows = new ArrayList<>();
        // Unlike attributeRows, the name goes through Helper.noPersDef before the lookup. A null
        // or unknown name gives no rows.
        ViewDefImpl def = viewDefFullName != null ? ViewDefImpl.findDefObject(Helper.noPersDef(viewDefFullName)) : null;
        for (AttributeDef attr : def != null ? def.getAttributeDefs() : new AttributeDef[0]) {
            ViewRowImpl row = new ViewRowImpl();
            row.setAttribute("Name", attr.getName());
            row.setAttribute("Label", attr.getProperty("label"));
            rows.add(row);
        }
        return rows;
    }

    private List<ViewRowImpl> dependencyRows() {
        List<ViewRowImpl> rows = new ArrayList<>();
        Object names = draft.isEmpty() ? null : draft.get(0).getAttribute("ResetDependencyAttributes");
        // A missing or non-list value gives no rows; otherwise each entry becomes a row whose Name
        // is the entry as stored.
        for (Object name : names instanceof List ? (List<?>)names : Collections.emptyList()) {
            ViewRowImpl row = new ViewRowImpl();
            row.setAttribute("Name", name);
            rows.add(row);
        }
        return rows;
    }

    private String lookupTarget() {
        return draft.isEmpty() ? null : (String)draft.get(0).getAttribute(NewObjectAttributeRowImpl.LOOKUP_INFO_VAL);
    }

    /**
     * The type name of an attribute: the one it was added with, else the one its Java type gives.
     */
    private static String typeOf(AttributeDef attr) {
        Object type = attr.getProperty(TYPE);
        if (type != null) {
            return type.toString();
        }
        // Without a stored type, the Java type decides. For example, Integer gives Number,
        // java.sql.Timestamp gives Date as a Date subclass, and Double, matching no case, gives
        // its simple name Double.
        Class javaType = attr.getJavaType();
        if (javaType == String.class) {
            return "Text";
        } else if (javaType == BigDecimal.class || javaType == Long.class || javaType == Integer.class) {
            return "Number";
        } else if (javaType == Boolean.class) {
            return "Checkbox";
        } else if (java.util.Date.class.isAssignableFrom(javaType)) {
            return "Date";
        }
        return javaType.getSimpleName();
    }

    private static Boolean flag(AttributeDef attr, String property, boolean defaultValue) {
        Object value = attr.getProperty(property);
        // Any stored value is read through toString: "TRUE" or Boolean.TRUE give true, and "yes"
        // gives false. Only a missing property uses the default.
        return value != null ? Boolean.valueOf(value.toString()) : defaultValue;
    }

    private ViewRowImpl draft() {
        // The finish methods and updateAttributeDependencies all come through here, so each fails
        // until initObjectAttrMaintainFlow has filled the draft.
        if (draft.isEmpty()) {
            throw new JboException("The page was not started.");
        }
        return draft.get(0);
    }

    private static AttributeDef findAttr(ViewDefImpl def, String attrName) {
        // A null name throws the same error without a lookup, and inherited attributes are found
        // too.
        AttributeDef attr = attrName != null ? def.findAttrDefIncludingPDef(attrName) : null;
        if (attr == null) {
            throw new JboException("The object " + Helper.getViewDefLabel(def) + " has no field " + attrName + ".");
        }
        return attr;
    }

    private static AttributeDefImpl customAttr(String viewDefFullName, String attrName, String what) {
        ViewDefImpl def = findDef(viewDefFullName);
        AttributeDef attr = findAttr(def, attrName);
        if (!Helper.isCustomAttribute(attr)) {
            // The verb names the refused operation in the message, for example "cannot be
            // deleted".
            throw new JboException("The standard field " + attr.getProperty("label") + " cannot be " + what + ".");
        }
        return (AttributeDefImpl)attr;
    }
}
