package oracle.adf.businesseditor.model;

/**
 * The business editor's model logic as the view beans hold it.
 */
public class BusinessEditorLogic {
}
