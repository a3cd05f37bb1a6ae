package oracle.adf.model.businesseditor.settings;

/**
 * Thrown when the business editor settings hold a malformed value.
 */
public class InvalidBusinessEditorConfigurationException extends RuntimeException {

    public InvalidBusinessEditorConfigurationException(String message) {
        super(message);
    }
}
