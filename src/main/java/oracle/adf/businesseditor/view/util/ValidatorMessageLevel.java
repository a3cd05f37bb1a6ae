package oracle.adf.businesseditor.view.util;

/**
 * Defines the different levels of message severity
 */
public enum ValidatorMessageLevel {WARNING, ERROR}
