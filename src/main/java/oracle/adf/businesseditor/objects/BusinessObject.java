package oracle.adf.businesseditor.objects;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import oracle.jbo.AttributeDef;
import oracle.jbo.server.ViewDefImpl;

/**
 * A business object: a view definition of the host application as the business editor sees it.
 * The label, plural label and flags are read from the definition's properties.
 */
public class BusinessObject {

    /** Property holding the label, e.g. "Account". */
    static final String LABEL = "label";
    /** Property holding the plural label, e.g. "Accounts". */
    static final String LABEL_PLURAL = "labelPlural";
    /** Flag property: "true" for an object created by customization. */
    static final String CUSTOM = "custom";
    /** Flag property: "true" for an object that should no longer be used. */
    static final String DEPRECATED = "deprecated";

    private final ViewDefImpl definition;

    BusinessObject(ViewDefImpl definition) {
        this.definition = Objects.requireNonNull(definition, "definition");
    }

    /** The full name of the definition, e.g. "hostapp.model.Account". */
    public String getFullName() {
        return definition.getFullName();
    }

    /** The last part of the full name, e.g. "Account". */
    public String getName() {
        return definition.getName();
    }

    /** The label, or null when the definition has none. */
    public String getLabel() {
        return stringProperty(definition.getProperty(LABEL));
    }

    /** The plural label, or null when the definition has none. */
    public String getPluralLabel() {
        return stringProperty(definition.getProperty(LABEL_PLURAL));
    }

    /** Whether the object was created by customization; false when the flag is missing. */
    public boolean isCustom() {
        return flagProperty(definition.getProperty(CUSTOM));
    }

    /** Whether the object is deprecated; false when the flag is missing. */
    public boolean isDeprecated() {
        return flagProperty(definition.getProperty(DEPRECATED));
    }

    /** The attribute definitions, in their defined order. The list cannot be modified. */
    public List<AttributeDef> getAttributes() {
        return Collections.unmodifiableList(Arrays.asList(definition.getAttributeDefs()));
    }

    /**
     * A property value as a string; null stays null.
     */
    static String stringProperty(Object value) {
        return value == null ? null : value.toString();
    }

    /**
     * A flag property: true only for "true" (in any case); a missing flag is false.
     */
    static boolean flagProperty(Object value) {
        return value != null && Boolean.parseBoolean(value.toString());
    }
}
