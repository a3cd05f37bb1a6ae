package oracle.adf.businesseditor.model;

import java.util.Collection;

/**
 * A data type whose form depends on a subtype (the result type of a formula).
 */
public interface SupportsSubtypeSpecificHints {

    Collection<String> getPropertiesVisibleForAddEdit(String subtype);
}
