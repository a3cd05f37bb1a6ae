package oracle.adf.businesseditor.model.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.share.ADFContext;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.RowDef;
import oracle.jbo.server.ViewDefImpl;

/**
 * Static helpers of the model layer: resource strings, the sandbox check and what an object
 * definition allows.
 */
public final class Helper {

    /**
     * Session key of the user's sandbox name.
     */
    public static final String SANDBOX_SESSION_KEY = "sboxname";

    /**
     * Suffix of a personalized definition's full name; the base definition's name lacks it.
     */
    public static final String PERSONALIZATION_SUFFIX = "$Pers";

    /**
     * Suffix of the API names of custom attributes.
     */
    public static final String CUSTOM_ATTRIBUTE_SUFFIX = "_c";

    private Helper() {
    }

    /**
     * The localized text of a bundle key; the key itself when the bundle lacks it.
     */
    public static String getResourceString(String bundle, String key) {
        ADFContext context = ADFContext.findCurrent();
        Locale locale = context != null ? context.getLocale() : Locale.getDefault();
        try {
            return ResourceBundle.getBundle(bundle, locale).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * The localized text of a bundle key with its {n} placeholders filled.
     */
    public static String getResourceString(String bundle, String key, Object[] args) {
        return MessageFormat.format(getResourceString(bundle, key), args);
    }

    /**
     * Whether edits land where they should: when the settings require a sandbox, the session must
     * have one.
     */
    public static boolean validateSandboxEnforcement() {
        if (!BusinessEditorSettings.getInstance().isSandboxRequired()) {
            return true;
        }
        ADFContext context = ADFContext.findCurrent();
        return context != null && context.getSessionScope().get(SANDBOX_SESSION_KEY) != null;
    }

    public static boolean isObjectDeprecated(String viewDefFullName) {
        return flag(viewDefFullName, "deprecated", false);
    }

    public static Boolean allowsBusinessLogic(String viewDefFullName) {
        return flag(viewDefFullName, "allowsBusinessLogic", true);
    }

    /**
     * Whether child objects can be created under the object; a child object never allows them.
     */
    public static Boolean allowsChildObject(String viewDefFullName) {
        return flag(viewDefFullName, "allowsChildObjects", false) && !flag(viewDefFullName, "child", false);
    }

    /**
     * The full name of the base definition of a possibly personalized one.
     */
    public static String noPersDef(String viewDefFullName) {
        return viewDefFullName != null && viewDefFullName.endsWith(PERSONALIZATION_SUFFIX) ?
               viewDefFullName.substring(0, viewDefFullName.length() - PERSONALIZATION_SUFFIX.length()) :
               viewDefFullName;
    }

    /**
     * The object's display label, or its name when it has none.
     */
    public static String getViewDefLabel(ViewDefImpl def) {
        if (def == null) {
            return null;
        }
        Object label = def.getProperty("label");
        return label != null ? label.toString() : def.getName();
    }

    /**
     * Whether the attribute of the row definition is a custom one (added to the object by the
     * business editor).
     */
    public static boolean isCustomAttribute(RowDef def, String attrName) {
        AttributeDef attr = def.findAttributeDef(attrName);
        return attr != null && isCustomAttribute(attr);
    }

    public static boolean isCustomAttribute(AttributeDef attr) {
        return Boolean.parseBoolean(String.valueOf(attr.getProperty("custom")));
    }

    /**
     * The persistent customization of the named definition, which holds its custom attributes.
     */
    public static PDefViewObject findPDefViewObject(String viewDefFullName) {
        ViewDefImpl def = ViewDefImpl.findDefObject(noPersDef(viewDefFullName));
        return def != null ? new PDefViewObject(def) : null;
    }

    /**
     * Whether custom attributes can be added to the object (never null; false for an unknown object).
     */
    public static Boolean allowsCustomAttributes(String viewDefFullName) {
        return flag(viewDefFullName, "allowsCustomAttributes", true);
    }

    /**
     * The API name of a custom attribute: its name with the custom suffix.
     */
    public static String attrApiName(String name) {
        return name == null || name.endsWith(CUSTOM_ATTRIBUTE_SUFFIX) ? name : name + CUSTOM_ATTRIBUTE_SUFFIX;
    }

    /**
     * Null-safe inequality.
     */
    public static boolean valuesDiffer(Object one, Object other) {
        return one == null ? other != null : !one.equals(other);
    }

    /**
     * The view-object instance of TeldeTraDataControl that is the data-filter source of a lookup's
     * target object (the attributes of the target); lookupInfo may be null.
     */
    public static String getDataFilterVOInstanceNameFor(String lookupInfo) {
        return "AttributeListLOVDataFilter";
    }

    /**
     * The name of the data-filter view criteria of a choice-list attribute: a binding identifier
     * made of the object's and the attribute's names.
     */
    public static String getDataFilterViewCriteriaNameFor(String objectFullName, String attrApiName) {
        String object = objectFullName != null ? noPersDef(objectFullName) : "";
        object = object.substring(object.lastIndexOf('.') + 1);
        return ("DataFilter_" + object + "_" + attrApiName).replaceAll("[^A-Za-z0-9_]", "_");
    }

    /**
     * A true/false property of the named definition; the default when it or the property is missing.
     */
    private static boolean flag(String viewDefFullName, String property, boolean defaultValue) {
        ViewDefImpl def = viewDefFullName != null ? ViewDefImpl.findDefObject(noPersDef(viewDefFullName)) : null;
        Object value = def != null ? def.getProperty(property) : null;
        return value != null ? Boolean.parseBoolean(value.toString()) : defaultValue && def != null;
    }
}
