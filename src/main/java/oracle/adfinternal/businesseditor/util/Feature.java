package oracle.adfinternal.businesseditor.util;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;

/**
 * Business editor features that can be switched off with the setting feature.&lt;constant name&gt;.
 */
public enum Feature {
    /** Creating custom objects. */
    CreateCustomObject;

    /**
     * Returns whether the feature is switched on (the default).
     */
    public boolean isEnabled() {
        return BusinessEditorSettings.getInstance().isFeatureEnabled(name());
    }
}
