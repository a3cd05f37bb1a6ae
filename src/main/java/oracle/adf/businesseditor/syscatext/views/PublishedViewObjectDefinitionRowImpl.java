/*
 * A catalogue row exposes its full definition name and two flags as typed getters over its named
 * attributes.
 */
package oracle.adf.businesseditor.syscatext.views;

import oracle.jbo.server.ViewRowImpl;

/**
 * A row of the object catalogue: one published object definition.
 */
public class PublishedViewObjectDefinitionRowImpl extends ViewRowImpl {
    public static final String SC_FULL_NAME = "SCFullName";
    public static final String NAME = "Name";
    public static final String DISPLAY_NAME = "DisplayName";
    public static final String IS_CUSTOM = "IsCustom";
    public static final String IS_CHILD = "IsChild";
    public static final String EXT_IS_DEPRECATED = "ExtIsDeprecated";
    public static final String EXT_MEETS_REQUIREMENTS_FOR_EDITING = "ExtMeetsRequirementsForEditing";

    /**
     * The object's full definition name, the key of the catalogue.
     */
    public String getSCFullName() {
        return (String)getAttribute(SC_FULL_NAME);
    }

    /**
     * Only a Boolean TRUE counts. A null value, or a non-Boolean value such as the string "true",
     * gives false.
     */
    public boolean getExtIsDeprecated() {
        return Boolean.TRUE.equals(getAttribute(EXT_IS_DEPRECATED));
    }

    public boolean getExtMeetsRequirementsForEditing() {
        return Boolean.TRUE.equals(getAttribute(EXT_MEETS_REQUIREMENTS_FOR_EDITING));
    }
}
