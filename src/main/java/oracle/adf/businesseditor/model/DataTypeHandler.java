package oracle.adf.businesseditor.model;

import java.util.Collection;

/**
 * What the add/edit attribute pages need to know of one data type of custom attributes.
 */
public interface DataTypeHandler {

    /**
     * The form properties (e.g. "Required", "Indexed") shown when a field of this type is added or
     * edited.
     */
    Collection<String> getPropertiesVisibleForAddEdit();

    /**
     * The attribute of the lookup's target object that a choice list shows by default; null when
     * the type has no lookup or no target is given.
     */
    String defaultListDisplayAttributeNameForTargetView(String lookupInfo);

    /**
     * The Java type a field of this type holds.
     */
    Class getJavaType(String subtype);

    /**
     * Whether more attributes of the lookup's target object can be chosen for display, for the
     * given lookup (the target's full name).
     */
    boolean allowConfiguringAdditionalDisplayAttributesForTargetView(String lookupInfo);

    /**
     * Whether more attributes of the lookup's target object can be chosen for searching.
     */
    boolean allowConfiguringAdditionalSearchAttributesForTargetView(String lookupInfo);

    /**
     * Whether the attribute of the lookup's target object that the choice list shows can be chosen.
     */
    boolean allowConfiguringListDisplayAttributeForTargetView(String lookupInfo);
}
