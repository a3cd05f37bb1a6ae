package oracle.adf.model.businesseditor.settings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Read-only business editor settings, read once from the classpath file
 * {@value #SETTINGS_RESOURCE}. A switch that is absent, blank or malformed (and every switch when
 * the file is absent) has its default value; {@link #validate()} reports malformed values.
 */
public class BusinessEditorSettings {

    /** Classpath resource (at the root) holding the settings. */
    public static final String SETTINGS_RESOURCE = "business-editor-settings.properties";

    /** Boolean, default false. */
    public static final String CONDITIONAL_UPDATEABLE_ON_STANDARD_FIELDS_ALLOWED =
        "conditionalUpdateableOnStandardFieldsAllowed";
    /** Boolean, default true. */
    public static final String DEPRECATION_ENABLED = "deprecationEnabled";
    /** Boolean, default true. */
    public static final String DISPLAY_BUSINESS_LOGIC_BUTTON_IN_OBJECT_LIST =
        "displayBusinessLogicButtonInObjectList";
    /** Boolean, default true. */
    public static final String DISPLAY_CREATE_CHILD_BUTTON_IN_OBJECT_LIST =
        "displayCreateChildButtonInObjectList";
    /** Boolean, default true. */
    public static final String DISPLAY_TEST_BUTTON_IN_OBJECT_LIST = "displayTestButtonInObjectList";
    /** Positive integer, default 30. */
    public static final String MAXIMUM_OBJECT_NAME_LENGTH = "maximumObjectNameLength";
    /** Boolean, default true. */
    public static final String DISPLAY_DONE_BUTTON_IN_EDIT_BUSINESS_LOGIC =
        "displayDoneButtonInEditBusinessLogic";
    /** Boolean, default true. */
    public static final String SHOW_ATTRIBUTE_TRIGGERS = "showAttributeTriggers";
    /** String, default none. */
    public static final String SHOW_POPUP_EXCEPTION_HANDLER_BEAN_NAME =
        "showPopupExceptionHandlerBeanName";
    /** String, default none. */
    public static final String SHOW_POPUP_EXCEPTION_HANDLER_METHOD_NAME =
        "showPopupExceptionHandlerMethodName";
    /** Boolean, default false. */
    public static final String SANDBOX_REQUIRED = "sandboxRequired";
    /** Comma-separated API names, default none. */
    public static final String LIMITED_EDIT_NAMES = "limitedEditNames";
    /** Prefix of the boolean feature switches (feature.&lt;name&gt;), default true. */
    public static final String FEATURE_PREFIX = "feature.";

    private static final int DEFAULT_MAXIMUM_OBJECT_NAME_LENGTH = 30;

    private static final String[] BOOLEAN_KEYS = {
        CONDITIONAL_UPDATEABLE_ON_STANDARD_FIELDS_ALLOWED, DEPRECATION_ENABLED,
        DISPLAY_BUSINESS_LOGIC_BUTTON_IN_OBJECT_LIST, DISPLAY_CREATE_CHILD_BUTTON_IN_OBJECT_LIST,
        DISPLAY_TEST_BUTTON_IN_OBJECT_LIST, DISPLAY_DONE_BUTTON_IN_EDIT_BUSINESS_LOGIC,
        SHOW_ATTRIBUTE_TRIGGERS, SANDBOX_REQUIRED
    };

    private static final String[] POSITIVE_INTEGER_KEYS = { MAXIMUM_OBJECT_NAME_LENGTH };

    /** Trimmed, non-blank values of the file. */
    private final Map<String, String> values;
    /** Why the file could not be read, or null. */
    private final String loadProblem;
    private final Set<String> limitedEditNames;

    /**
     * Reads the settings file; a missing file leaves every switch at its default.
     */
    protected BusinessEditorSettings() {
        Properties properties = new Properties();
        String problem = null;
        try (InputStream in = openResource()) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException | IllegalArgumentException unreadable) {
            properties.clear();
            problem = SETTINGS_RESOURCE + " cannot be read: " + unreadable.getMessage();
        }
        Map<String, String> read = new HashMap<>();
        for (String name : properties.stringPropertyNames()) {
            String value = properties.getProperty(name).trim();
            if (!value.isEmpty()) {
                read.put(name.trim(), value);
            }
        }
        values = Collections.unmodifiableMap(read);
        loadProblem = problem;

        Set<String> names = new LinkedHashSet<>();
        String list = values.get(LIMITED_EDIT_NAMES);
        if (list != null) {
            for (String name : list.split(",")) {
                if (!name.trim().isEmpty()) {
                    names.add(name.trim());
                }
            }
        }
        limitedEditNames = Collections.unmodifiableSet(names);
    }

    private static InputStream openResource() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream in = loader != null ? loader.getResourceAsStream(SETTINGS_RESOURCE) : null;
        if (in == null) {
            in = BusinessEditorSettings.class.getClassLoader().getResourceAsStream(SETTINGS_RESOURCE);
        }
        return in;
    }

    /** Lazily created single instance. */
    private static final class Holder {
        private static final BusinessEditorSettings INSTANCE = new BusinessEditorSettings();
    }

    /**
     * Returns the settings, reading the file on first use.
     */
    public static BusinessEditorSettings getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Checks the settings: booleans (feature switches included) must be true or false and
     * numbers positive integers.
     *
     * @throws InvalidBusinessEditorConfigurationException naming every malformed value
     */
    public static void validate() {
        BusinessEditorSettings settings = getInstance();
        List<String> problems = new ArrayList<>();
        if (settings.loadProblem != null) {
            problems.add(settings.loadProblem);
        }
        for (Map.Entry<String, String> entry : settings.values.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            boolean booleanKey = key.startsWith(FEATURE_PREFIX);
            for (String name : BOOLEAN_KEYS) {
                booleanKey |= name.equals(key);
            }
            if (booleanKey && parseBoolean(value) == null) {
                problems.add(key + " must be true or false, not '" + value + "'");
            }
            for (String name : POSITIVE_INTEGER_KEYS) {
                if (name.equals(key) && parsePositiveInteger(value) == null) {
                    problems.add(key + " must be a positive integer, not '" + value + "'");
                }
            }
        }
        if (!problems.isEmpty()) {
            throw new InvalidBusinessEditorConfigurationException(
                "Invalid " + SETTINGS_RESOURCE + ": " + String.join("; ", problems));
        }
    }

    private static Boolean parseBoolean(String value) {
        if ("true".equalsIgnoreCase(value)) {
            return Boolean.TRUE;
        }
        return "false".equalsIgnoreCase(value) ? Boolean.FALSE : null;
    }

    private static Integer parsePositiveInteger(String value) {
        try {
            int number = Integer.parseInt(value);
            return number > 0 ? number : null;
        } catch (NumberFormatException notNumber) {
            return null;
        }
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        String value = values.get(key);
        Boolean parsed = value != null ? parseBoolean(value) : null;
        return parsed != null ? parsed : defaultValue;
    }

    public boolean isConditionalUpdateableOnStandardFieldsAllowed() {
        return getBoolean(CONDITIONAL_UPDATEABLE_ON_STANDARD_FIELDS_ALLOWED, false);
    }

    public boolean deprecationEnabled() {
        return getBoolean(DEPRECATION_ENABLED, true);
    }

    public boolean isDisplayBusinessLogicButtonInObjectList() {
        return getBoolean(DISPLAY_BUSINESS_LOGIC_BUTTON_IN_OBJECT_LIST, true);
    }

    public boolean isDisplayCreateChildButtonInObjectList() {
        return getBoolean(DISPLAY_CREATE_CHILD_BUTTON_IN_OBJECT_LIST, true);
    }

    public boolean isDisplayTestButtonInObjectList() {
        return getBoolean(DISPLAY_TEST_BUTTON_IN_OBJECT_LIST, true);
    }

    public int getMaximumObjectNameLength() {
        String value = values.get(MAXIMUM_OBJECT_NAME_LENGTH);
        Integer parsed = value != null ? parsePositiveInteger(value) : null;
        return parsed != null ? parsed : DEFAULT_MAXIMUM_OBJECT_NAME_LENGTH;
    }

    public boolean isDisplayDoneButtonInEditBusinessLogic() {
        return getBoolean(DISPLAY_DONE_BUTTON_IN_EDIT_BUSINESS_LOGIC, true);
    }

    public boolean isShowAttributeTriggers() {
        return getBoolean(SHOW_ATTRIBUTE_TRIGGERS, true);
    }

    /**
     * Returns the managed bean name of the user's exception handler, or null when none is set.
     */
    public String getShowPopupExceptionHandlerBeanName() {
        return values.get(SHOW_POPUP_EXCEPTION_HANDLER_BEAN_NAME);
    }

    /**
     * Returns the no-argument method of the user's exception handler bean, or null when none is
     * set.
     */
    public String getShowPopupExceptionHandlerMethodName() {
        return values.get(SHOW_POPUP_EXCEPTION_HANDLER_METHOD_NAME);
    }

    /**
     * Returns whether edits must be made in a sandbox.
     */
    public boolean isSandboxRequired() {
        return getBoolean(SANDBOX_REQUIRED, false);
    }

    /**
     * Returns the API names whose editing is limited (trimmed, blanks dropped), possibly empty.
     */
    public Set<String> getLimitedEditNames() {
        return limitedEditNames;
    }

    /**
     * Returns the switch feature.&lt;featureName&gt;, true when not set.
     */
    public boolean isFeatureEnabled(String featureName) {
        return getBoolean(FEATURE_PREFIX + featureName, true);
    }

    /** Prefix of the page-title templates (pageTitleTemplateFor&lt;Page&gt;), each with a default. */
    public static final String PAGE_TITLE_TEMPLATE_PREFIX = "pageTitleTemplateFor";

    /**
     * Returns the page-title template of that page, the default when the file sets none. A
     * template holds the page's tokens in braces: {operation}, {object}, {field}, {fieldType}.
     */
    private String getPageTitleTemplate(String page, String defaultValue) {
        String value = values.get(PAGE_TITLE_TEMPLATE_PREFIX + page);
        return value != null ? value : defaultValue;
    }

    public String getPageTitleTemplateForAddObjectFunction() {
        return getPageTitleTemplate("AddObjectFunction", "Create Object Function: {object}");
    }

    public String getPageTitleTemplateForEditObjectFunction() {
        return getPageTitleTemplate("EditObjectFunction", "Edit Object Function: {object}");
    }

    public String getPageTitleTemplateForAddTrigger() {
        return getPageTitleTemplate("AddTrigger", "Create Object Trigger: {object}");
    }

    public String getPageTitleTemplateForAddAttributeTrigger() {
        return getPageTitleTemplate("AddAttributeTrigger", "Create Field Trigger: {object}");
    }

    public String getPageTitleTemplateForEditTrigger() {
        return getPageTitleTemplate("EditTrigger", "Edit Object Trigger: {object}");
    }

    public String getPageTitleTemplateForEditAttributeTrigger() {
        return getPageTitleTemplate("EditAttributeTrigger", "Edit Field Trigger: {object}");
    }

    public String getPageTitleTemplateForAddObjectRule() {
        return getPageTitleTemplate("AddObjectRule", "Create Object Validation Rule: {object}");
    }

    public String getPageTitleTemplateForEditObjectRule() {
        return getPageTitleTemplate("EditObjectRule", "Edit Object Validation Rule: {object}");
    }

    public String getPageTitleTemplateForAddFieldRule() {
        return getPageTitleTemplate("AddFieldRule", "Create Field Validation Rule: {object}");
    }

    public String getPageTitleTemplateForEditFieldRule() {
        return getPageTitleTemplate("EditFieldRule", "Edit Field Validation Rule: {object}");
    }

    public String getPageTitleTemplateForAddGlobalFunction() {
        return getPageTitleTemplate("AddGlobalFunction", "Create Global Function");
    }

    public String getPageTitleTemplateForEditGlobalFunction() {
        return getPageTitleTemplate("EditGlobalFunction", "Edit Global Function");
    }

    public String getPageTitleTemplateForEditObject() {
        return getPageTitleTemplate("EditObject", "Edit Object: {object}");
    }

    public String getPageTitleTemplateForCreateObject() {
        return getPageTitleTemplate("CreateObject", "Create Object");
    }

    public String getPageTitleTemplateForCreateChildObject() {
        return getPageTitleTemplate("CreateChildObject", "Create Child Object: {object}");
    }

    public String getPageTitleTemplateForEditStandardField() {
        return getPageTitleTemplate("EditStandardField", "Edit Standard Field: {object}");
    }

    public String getPageTitleTemplateForMaintainCustomField1() {
        return getPageTitleTemplate("MaintainCustomField1", "{operation} {fieldType} Field: {object}");
    }

    public String getPageTitleTemplateForMaintainCustomField2() {
        return getPageTitleTemplate("MaintainCustomField2", "{operation} {fieldType} Field: {field}");
    }

    public String getPageTitleTemplateForCustomBusinessLogic() {
        return getPageTitleTemplate("CustomBusinessLogic", "Business Logic: {object}");
    }

    public String getPageTitleTemplateForTestObject() {
        return getPageTitleTemplate("TestObject", "Test Object: {object}");
    }
}
