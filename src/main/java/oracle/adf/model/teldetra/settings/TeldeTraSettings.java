package oracle.adf.model.teldetra.settings;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;

/**
 * The business editor settings under the product's other name (TeldeTra): the same class, so
 * TeldeTraSettings.getInstance() is the inherited BusinessEditorSettings.getInstance().
 */
public class TeldeTraSettings extends BusinessEditorSettings {
}
