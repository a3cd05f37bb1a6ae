package oracle.adf.businesseditor.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.ViewDefImpl;

/**
 * A data type of custom attributes stored in the object's extension columns: its Java type and the
 * form properties it shows.
 */
public class BaseDataTypeHandler implements DataTypeHandler {

    /**
     * Indexed extension columns of an object unless its definition says otherwise (property
     * indexedColumns).
     */
    public static final int DEFAULT_INDEXED_COLUMNS = 3;

    protected static final List<String> COMMON_PROPERTIES =
        Arrays.asList("DisplayLabel", "Name", "Description", "Required", "Updateable", "DefaultValue");

    private final Class javaType;
    private final List<String> properties = new ArrayList<>(COMMON_PROPERTIES);

    public BaseDataTypeHandler(Class javaType, String... moreProperties) {
        this.javaType = javaType;
        properties.addAll(Arrays.asList(moreProperties));
    }

    public Collection<String> getPropertiesVisibleForAddEdit() {
        return Collections.unmodifiableList(properties);
    }

    public String defaultListDisplayAttributeNameForTargetView(String lookupInfo) {
        return null;
    }

    public Class getJavaType(String subtype) {
        return javaType;
    }

    /**
     * Only a lookup has a target object: false.
     */
    public boolean allowConfiguringAdditionalDisplayAttributesForTargetView(String lookupInfo) {
        return false;
    }

    public boolean allowConfiguringAdditionalSearchAttributesForTargetView(String lookupInfo) {
        return false;
    }

    public boolean allowConfiguringListDisplayAttributeForTargetView(String lookupInfo) {
        return false;
    }

    /**
     * The extension columns of the object still free: the indexed columns less the custom
     * attributes that are indexed.
     */
    public ExtensibleColumns getEstimatedExtensibleColumnsAvailable(String viewDefFullName) {
        ViewDefImpl def = viewDefFullName != null ? ViewDefImpl.findDefObject(Helper.noPersDef(viewDefFullName)) : null;
        if (def == null) {
            return new ExtensibleColumns(0);
        }
        Object pool = def.getProperty("indexedColumns");
        int free = pool != null ? Integer.parseInt(pool.toString()) : DEFAULT_INDEXED_COLUMNS;
        for (AttributeDef attr : def.getAttributeDefs()) {
            if (Helper.isCustomAttribute(attr) && "true".equals(String.valueOf(attr.getProperty("Indexed")))) {
                free--;
            }
        }
        return new ExtensibleColumns(Math.max(free, 0));
    }

    /**
     * The estimate of an object's free extension columns.
     */
    public static final class ExtensibleColumns {
        private final int indexed;

        ExtensibleColumns(int indexed) {
            this.indexed = indexed;
        }

        public int getEstimatedCountIndexed() {
            return indexed;
        }
    }
}
