package oracle.adf.model.businesseditor.settings;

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
}
