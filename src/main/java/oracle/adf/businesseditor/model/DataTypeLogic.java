/*
 * Keeps one shared registry that maps each custom-field type name to the handler that answers the
 * attribute pages' questions about that type. The registry is filled once, in the private
 * constructor, and callers read it through getInstance and then getTypeHandlers. Formula handlers
 * vary their form properties and Java type by subtype. Lookup handlers answer questions about the
 * target object by resolving its definition from the lookup string each time they are asked.
 */
package oracle.adf.businesseditor.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.ViewDefImpl;

/**
 * The data types of custom attributes, by the type names that the create-field dialog hands on
 * (pageFlowScope.type).
 */
public final class DataTypeLogic {

    /**
     * Created eagerly when the class loads, so every caller shares the same handlers and never
     * sees a partly filled map.
     */
    private static final DataTypeLogic INSTANCE = new DataTypeLogic();

    /**
     * A LinkedHashMap keeps the registration order below, so callers iterate the types in that
     * order, starting with Text and ending with Lookup.
     */
    private final Map<String, DataTypeHandler> handlers = new LinkedHashMap<>();

    private DataTypeLogic() {
        handlers.put("Text", new BaseDataTypeHandler(String.class, "Indexed", "Length"));
        handlers.put("Number", new BaseDataTypeHandler(BigDecimal.class, "Indexed", "DecimalPlaces"));
        handlers.put("Percentage", new BaseDataTypeHandler(BigDecimal.class, "DecimalPlaces"));
        handlers.put("Date", new BaseDataTypeHandler(java.sql.Date.class, "Indexed"));
        handlers.put("Checkbox", new BaseDataTypeHandler(Boolean.class));
        handlers.put("ChoiceList", new BaseDataTypeHandler(String.class, "Indexed", "ListInfo"));
        handlers.put("Formula", new FormulaHandler());
        handlers.put("Lookup", new LookupHandler());
    }

    public static DataTypeLogic getInstance() {
        return INSTANCE;
    }

    /**
     * A read-only view, so callers can read the handlers but cannot add or replace a type.
     */
    public Map<String, DataTypeHandler> getTypeHandlers() {
        return Collections.unmodifiableMap(handlers);
    }

    /**
     * A field computed from a Groovy expression; its result type is the subtype. It takes no
     * column, so it is never indexed and has no default value.
     */
    private static final class FormulaHandler extends BaseDataTypeHandler implements SupportsSubtypeSpecificHints {
        FormulaHandler() {
            super(String.class);
        }

        @Override
        public Collection<String> getPropertiesVisibleForAddEdit() {
            List<String> properties = new ArrayList<>(COMMON_PROPERTIES);
            // If the common list has no DefaultValue entry, remove simply returns false and the
            // list is left as it was.
            properties.remove("DefaultValue");
            properties.add("Expression");
            return properties;
        }

        public Collection<String> getPropertiesVisibleForAddEdit(String subtype) {
            // The overload returns a new list on each call, so adding the subtype's extra property
            // here never alters the shared common list.
            Collection<String> properties = getPropertiesVisibleForAddEdit();
            if ("Number".equals(subtype)) {
                properties.add("DecimalPlaces");
            } else if ("Text".equals(subtype)) {
                properties.add("Length");
            }
            return properties;
        }

        @Override
        public Class getJavaType(String subtype) {
            // "Number" maps to BigDecimal and "Date" to java.sql.Date. Any other subtype,
            // including null or "Text", falls back to String.
            return "Number".equals(subtype) ? BigDecimal.class : "Date".equals(subtype) ? java.sql.Date.class : String.class;
        }
    }

    /**
     * A choice list over the rows of another object (the lookup target, LookupInfo).
     */
    private static final class LookupHandler extends BaseDataTypeHandler {
        LookupHandler() {
            super(Long.class, "LookupInfo", "ListDisplayAttribute", "DataFilter");
        }

        /**
         * The target's first shown text attribute.
         */
        @Override
        public String defaultListDisplayAttributeNameForTargetView(String lookupInfo) {
            // Both a null lookup and an unknown target yield a null target, so the loop runs over
            // an empty array and the method returns null.
            ViewDefImpl target = lookupInfo != null ? ViewDefImpl.findDefObject(Helper.noPersDef(lookupInfo)) : null;
            for (AttributeDef attr : target != null ? target.getAttributeDefs() : new AttributeDef[0]) {
                // Takes the first attribute in definition order whose type is exactly String and
                // whose displayHint is not "Hide". For example, with attributes Id (Long), Code
                // (String, hidden) and Name (String), the result is Name.
                if (attr.getJavaType() == String.class && !"Hide".equals(attr.getProperty("displayHint"))) {
                    return attr.getName();
                }
            }
            return null;
        }

        /**
         * The target's attributes can be chosen once the lookup names a known target object.
         */
        @Override
        public boolean allowConfiguringAdditionalDisplayAttributesForTargetView(String lookupInfo) {
            // Both lookup checks below delegate here, so all three options are enabled or disabled
            // together.
            return lookupInfo != null && ViewDefImpl.findDefObject(Helper.noPersDef(lookupInfo)) != null;
        }

        @Override
        public boolean allowConfiguringAdditionalSearchAttributesForTargetView(String lookupInfo) {
            return allowConfiguringAdditionalDisplayAttributesForTargetView(lookupInfo);
        }

        @Override
        public boolean allowConfiguringListDisplayAttributeForTargetView(String lookupInfo) {
            return allowConfiguringAdditionalDisplayAttributesForTargetView(lookupInfo);
        }
    }
}
