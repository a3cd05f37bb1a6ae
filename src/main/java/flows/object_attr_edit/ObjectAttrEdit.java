/*
 * Backing bean that writes the result of an expression-builder dialog into page bindings and
 * refreshes the matching component. Each return handler reads the "expressionOut" return
 * parameter, sets it on a named attribute binding in the current binding container, and adds one
 * of the bound components as a partial target. Those components are held in fields filled through
 * the setters, so the handlers rely on the page having bound them.
 */
package flows.object_attr_edit;

import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.binding.AttributeBinding;
import oracle.binding.BindingContainer;

import org.apache.myfaces.trinidad.event.ReturnEvent;

public class ObjectAttrEdit {

    /**
     * Component bound for the default-value expression; it is the only one of the three whose
     * value is reset when the dialog returns.
     */
    private RichInputText expressionField;
    private RichSelectBooleanCheckbox updateableField;
    private RichSelectBooleanCheckbox requiredField;


    public void setExpressionField(RichInputText expressionField) {
        this.expressionField = expressionField;
    }

    public RichInputText getExpressionField() {
        return expressionField;
    }

    /**
     * Handles the dialog return for the default value, sending the result to the "DefaultValue"
     * binding.
     */
    public void onReturnFromExpressionBuilder(ReturnEvent returnEvent) {
        Map returnParams = returnEvent.getReturnParameters();
        // The cast requires a String, so any other type stored under "expressionOut" throws
        // ClassCastException.
        String expression = (String)returnParams.get("expressionOut");
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();
        AttributeBinding ab = (AttributeBinding)bc.getControlBinding("DefaultValue");
        ab.setInputValue(expression);
        // Clears the field's local value so that on re-render it shows the newly bound value
        // rather than what it held before the dialog opened.
        getExpressionField().resetValue();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getExpressionField());
    }

    public void onReturnFromExpressionBuilderForRequiredField(ReturnEvent returnEvent) {
        Map returnParams = returnEvent.getReturnParameters();
        // Kept as Object and passed through unchanged, unlike the String cast in the default-value
        // handler.
        Object expression = returnParams.get("expressionOut");
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();
        AttributeBinding ab = (AttributeBinding)bc.getControlBinding("RequiredExpression");
        ab.setInputValue(expression);
        // Only the required checkbox is refreshed here, and no resetValue call comes before it.
        AdfFacesContext.getCurrentInstance().addPartialTarget(getRequiredField());    }

    public void onReturnFromExpressionBuilderForUpdateableField(ReturnEvent returnEvent) {
        Map returnParams = returnEvent.getReturnParameters();
        Object expression = returnParams.get("expressionOut");
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();
        // Same steps as the required handler, aimed at the "UpdateableExpression" binding and the
        // updateable checkbox.
        AttributeBinding ab = (AttributeBinding)bc.getControlBinding("UpdateableExpression");
        ab.setInputValue(expression);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getUpdateableField());

    }

    public void setUpdateableField(RichSelectBooleanCheckbox updateableField) {
        this.updateableField = updateableField;
    }

    public RichSelectBooleanCheckbox getUpdateableField() {
        return updateableField;
    }

    public void setRequiredField(RichSelectBooleanCheckbox requiredField) {
        this.requiredField = requiredField;
    }

    public RichSelectBooleanCheckbox getRequiredField() {
        return requiredField;
    }
}
