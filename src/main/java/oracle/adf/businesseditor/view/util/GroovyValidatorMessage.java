/*
 * Mutable holder for one validation message: a WARNING or ERROR level, the detailed text and a
 * short summary, all set by the constructor and changeable through setters.
 */
package oracle.adf.businesseditor.view.util;

public class GroovyValidatorMessage {
      
    /**
     * The argument order is level, then full text, then summary, which differs from the order of
     * the fields below.
     */
    public GroovyValidatorMessage(ValidatorMessageLevel messageLevel, String messageText, String msgSummary) {
        
        this.messageText = messageText;
        this.messageLevel = messageLevel;
        this.messageSummary = msgSummary;
    }
      
    public void setMessageLevel(ValidatorMessageLevel messageLevel) {
        this.messageLevel = messageLevel;
    }

    public ValidatorMessageLevel getMessageLevel() {
        return messageLevel;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessageSummary() {
        return this.messageSummary;
    }

    public void setMessageSummary(String messageSummary) {
        this.messageSummary = messageSummary;
    }    

    /**
     * Both strings start null, but the constructor always assigns them, so they stay null only
     * when null is passed in.
     */
    private String messageText = null;
    private String messageSummary = null;
    private ValidatorMessageLevel messageLevel;
}
