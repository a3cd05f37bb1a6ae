package oracle.adf.model.businesseditor.settings;

import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Questions answered from the {@link BusinessEditorSettings}.
 */
public final class BusinessEditorSettingsHelper {

    private BusinessEditorSettingsHelper() {
    }

    /**
     * Returns whether editing of apiName is limited, that is whether it is listed in the
     * {@value BusinessEditorSettings#LIMITED_EDIT_NAMES} setting (exact match).
     */
    public static boolean isEnforceLimitedEdit(String apiName) {
        return apiName != null
            && BusinessEditorSettings.getInstance().getLimitedEditNames().contains(apiName);
    }

    /**
     * Returns the primary entity definition of the view definition, or null when there is no such
     * view definition.
     */
    public static EntityDefImpl getPrimaryEntityDefForViewDef(String viewDefFullName) {
        ViewDefImpl def = viewDefFullName != null ? ViewDefImpl.findDefObject(viewDefFullName) : null;
        return def != null ? def.getEntityDef(0) : null;
    }
}
