package flows.standard_attr_edit;

import java.util.Map;

import javax.faces.context.FacesContext;

import oracle.adf.businesseditor.view.util.BackingBeanBase;
import oracle.adf.model.BindingContext;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectManyListbox;
import oracle.adf.view.rich.component.rich.nav.RichCommandImageLink;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.binding.AttributeBinding;
import oracle.binding.BindingContainer;

import org.apache.myfaces.trinidad.event.ReturnEvent;

/**
 * Keeps the Dependencies listbox enabled only while the Updatable Expression holds text, whether
 * typed or returned from the Expression Builder.
 */
public final class StandardAttrEdit extends BackingBeanBase {
    
    private RichSelectManyListbox dependenciesSelectManyListbox;
    
    public void setDependenciesSelectManyListbox(RichSelectManyListbox dependenciesSelectManyListbox) {
        this.dependenciesSelectManyListbox = dependenciesSelectManyListbox;
    }
    
    public RichSelectManyListbox getDependenciesSelectManyListbox() {
        return dependenciesSelectManyListbox;
    }

    private RichCommandImageLink commandImageLink;
    
    public void setCommandImageLink(RichCommandImageLink commandImageLink) {
        this.commandImageLink = commandImageLink;
    }
    
    public RichCommandImageLink getCommandImageLink() {
        return commandImageLink;
    }
 
    private RichInputText updateableExpressionField;
    
    public void setUpdateableExpressionField(RichInputText updateableExpressionField) {
        this.updateableExpressionField = updateableExpressionField;
    }
    
    public RichInputText getUpdateableExpressionField() {
        return updateableExpressionField;
    }
    
    /**
     * Reads the value currently being typed into the editable string field to determine whether the
     * Dependencies multiSelect listbox should be enabled or disabled.  Will not allow an enabled listbox
     * with an empty expression.
     * @param clientEvent the key up event of the expression field
     */
    public void handleKeyUp(ClientEvent clientEvent) {
        // mark the input as handled here
        setIsHandleKeyUpEntry(true);
        // The submitted value is read because the typed text has not reached the model during
        // key-up. It is stored so that getSubmittedValue returns it while the key-up flag is set.
        submittedValue =   
        (String) ((RichInputText) clientEvent.getComponent()).getSubmittedValue();        
        // An empty string counts the same as null. Whitespace-only text still enables the listbox.
        if (submittedValue == null || submittedValue.length() <= 0) {
            // The listbox and link are toggled and repainted only when the state actually changes,
            // so keystrokes that keep the state cause no partial refresh.
            if (!getDependenciesSelectManyListbox().isDisabled()) {
                getDependenciesSelectManyListbox().setDisabled(true);
                AdfFacesContext.getCurrentInstance().addPartialTarget(getDependenciesSelectManyListbox());
                AdfFacesContext.getCurrentInstance().addPartialTarget(getCommandImageLink());                
            }
        }
        else {
            if (getDependenciesSelectManyListbox().isDisabled()) {
                getDependenciesSelectManyListbox().setDisabled(false);
                AdfFacesContext.getCurrentInstance().addPartialTarget(getDependenciesSelectManyListbox());                
                AdfFacesContext.getCurrentInstance().addPartialTarget(getCommandImageLink());
            }
        }
        // Jumps straight to rendering, so the partly typed text is neither validated nor pushed to
        // the model on each keystroke.
        FacesContext.getCurrentInstance().renderResponse();        
    }
    
    /**
     * Gets the absolute ID for the Updatable Expression field.
     * @return absolute ID for the Updatable Expression field
     */
    public String getUpdateableExpressionAbsId() {
        // return the absolute ID for the Updatable Expression input text field
        return updateableExpressionField.getClientId(FacesContext.getCurrentInstance());
    }
    
    /**
     * Gets the expression value from the client event and sets it on the attribute binding
     * of the Updatable Expression input text field.
     * @param clientEvent client event carrying the 'expressionValue' parameter
     */
    public void doLaunchEBEvent(ClientEvent clientEvent) {
        // If the client omits the parameter, null is set on the binding.
        String expressionValue = (String)clientEvent.getParameters().get("expressionValue");
        // retrieve the binding of the attribute 'UpdateableExpression' of the Updatable Expression input field
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bindingContainer = bindingContext.getCurrentBindingsEntry();
        // Requires an attribute binding named UpdateableExpression in the current binding
        // container.
        AttributeBinding attributeBindingUpdateableExpr = (AttributeBinding)bindingContainer.getControlBinding("UpdateableExpression");
        // set the attribute on the expression field attribute binding
        attributeBindingUpdateableExpr.setInputValue(expressionValue);
    }
    
    /** Gets the return event fired by the Expression Builder Dialog to update the Updatable Expression input
     * text field accordingly with the updatable expression selected by the user.
     *
     * @param returnEvent - return event fired by the Expression Builder Dialog
     */
    public void onReturnFromExpressionBuilder(ReturnEvent returnEvent) {
        // Clearing the flag makes getSubmittedValue read the component value again instead of the
        // last typed text.
        setIsHandleKeyUpEntry(false);
        Map returnParameterMap = returnEvent.getReturnParameters();
        String expressionValue = (String)returnParameterMap.get("expressionOut");
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bindingContainer = bindingContext.getCurrentBindingsEntry();
        AttributeBinding attributeBindingUpdateableExpr = (AttributeBinding)bindingContainer.getControlBinding("UpdateableExpression");
        attributeBindingUpdateableExpr.setInputValue(expressionValue);
                
        // The image link is repainted below in every case. During key-up it is repainted only when
        // the listbox state changes.
        if (expressionValue == null || "".equals(expressionValue))
        {
            if (!getDependenciesSelectManyListbox().isDisabled())
            {
                getDependenciesSelectManyListbox().setDisabled(true);
                AdfFacesContext.getCurrentInstance().addPartialTarget(getDependenciesSelectManyListbox());
            }
        }
        else
        {
            if (getDependenciesSelectManyListbox().isDisabled())
            {
                getDependenciesSelectManyListbox().setDisabled(false);
                AdfFacesContext.getCurrentInstance().addPartialTarget(getDependenciesSelectManyListbox());
            }
        }                
        // reset the value in the UpdatableExpression input text field           
        getUpdateableExpressionField().resetValue();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getCommandImageLink());                
    }

    public String onSaveAndCloseForAttrEditClicked() {
        return executeOperationBindingAndAssertNoErrors("finishStandardAttributeEditFlow") ?
               "Done" : null;
    }
    
    private String submittedValue; // submitted value from UpdatableExpression input text field

    public void setSubmittedValue(String submittedValue) {
        this.submittedValue = submittedValue;
    }

    public String getSubmittedValue() {
        // The field must be bound before this runs outside key-up handling. In that case the
        // stored text is replaced by the component's current value.
        if (! isHandleKeyUpEntry) {
            submittedValue = (String) updateableExpressionField.getValue();
        }
        return submittedValue;
    }
    
    /**
     * Must not be set to null, because getSubmittedValue unboxes it.
     */
    private Boolean isHandleKeyUpEntry = false;  // set to true in case input is handled by handleKeyUp method
    
    public void setIsHandleKeyUpEntry(Boolean isHandleKeyUpEntry) {
        this.isHandleKeyUpEntry = isHandleKeyUpEntry;
    }
    
    public Boolean getIsHandleKeyUpEntry() {
        return isHandleKeyUpEntry;
    }
    
    
}
