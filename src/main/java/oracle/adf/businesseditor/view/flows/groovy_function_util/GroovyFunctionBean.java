/*
 * Backs the pages that create and edit a function definition, reading MethodName, ReturnType and
 * Expression from the current ADF binding container. It hands them, with the bound parameter
 * table, to one lazily created GroovyValidatorUtil. The Done listeners check required fields first
 * and then ask for warning messages. Warnings are rendered as an HTML list into pageFlowScope and
 * shown in the warning popup, whose yes-listeners later finish the flow. With no warnings, the
 * finish operation chosen by pageFlowScope.functionType runs and "Done" is navigated to.
 */
package oracle.adf.businesseditor.view.flows.groovy_function_util;

import java.util.List;
import java.util.Map;

import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import oracle.adf.businesseditor.view.util.BackingBeanBase;
import oracle.adf.businesseditor.view.util.EL;
import oracle.adf.businesseditor.view.util.GroovyValidatorMessage;
import oracle.adf.businesseditor.view.util.GroovyValidatorUtil;
import oracle.adf.model.BindingContext;
import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.binding.AttributeBinding;
import oracle.binding.BindingContainer;

import org.apache.myfaces.trinidad.event.ReturnEvent;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;

/**
 * Managed bean to support backend formulas creation and editing.
 */
public final class GroovyFunctionBean extends BackingBeanBase {
    // JSF components
    private RichTable parameterTable;
    
    // managed beans, instances
    private GroovyValidatorUtil _validatorUtil;
    private RichPopup warningPopup;
    
    public GroovyFunctionBean() {
    }

    // Functions
    private GroovyValidatorUtil getValidatorUtil() {
        // Created on first use and then reused by every listener of this bean instance.
        if (_validatorUtil == null) {
            _validatorUtil = new GroovyValidatorUtil();
        }
        return _validatorUtil;
    }

    // Components & Beans Accessors
    public void setParameterTable(RichTable parameterTable) {
        this.parameterTable = parameterTable;
    }

    public RichTable getParameterTable() {
        return parameterTable;
    }

    // Listeners
    public void checkSyntax(ActionEvent actionEvent) {
        // get required bindings
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();
        AttributeBinding expressionBinding =
            (AttributeBinding)bc.getControlBinding("Expression");
        AttributeBinding returnTypeBinding =
            (AttributeBinding)bc.getControlBinding("ReturnType");
        AttributeBinding methodNameBinding =
            (AttributeBinding)bc.getControlBinding("MethodName");
        
        // The boolean result is ignored here, and this is the only call passing true as the first
        // argument of validatePage.
        getValidatorUtil().validatePage(true, 
                  (String)methodNameBinding.getInputValue(), 
                  (String)returnTypeBinding.getInputValue(), 
                  (String)expressionBinding.getInputValue(), 
                  parameterTable);

    }

    public void onReturnFromExpressionBuilder(ReturnEvent returnEvent) {
        /* Returned from Expression Editor */
            /* Get the expression out parameter */
            Map returnParams = returnEvent.getReturnParameters();
            // Map.get yields null when the builder returned no "expressionOut", and that null is
            // then written into Body.
            String expression = (String)returnParams.get("expressionOut");

            BindingContext bindingContext = BindingContext.getCurrent();
            BindingContainer bc = bindingContext.getCurrentBindingsEntry();
            AttributeBinding ab =
                (AttributeBinding)bc.getControlBinding("Body");
            
            /* Update the "Body" attribute with the updated value */
            ab.setInputValue(expression);
    }

    // Button and DoneButtonListener validation
    public void doneButtonListenerAddPage(ActionEvent actionEvent) {
        // Only functionType 'object' selects the object-row operation; any other value, including
        // an unset one, selects the Groovy function operation.
        doneButtonListenerInternal(EL.test("#{pageFlowScope.functionType == 'object'}") ?
                                   "finishObjectRowFunctionAddFlow" : "finishGroovyFunctionAddFlow");
    }
    
    public void doneButtonListenerEditPage(ActionEvent actionEvent) {
        // Same choice as the add page, but between the two Edit finish operations.
        doneButtonListenerInternal(EL.test("#{pageFlowScope.functionType == 'object'}") ?
                                   "finishObjectRowFunctionEditFlow" : "finishGroovyFunctionEditFlow");
    }

    /**
     * Runs in two stages: required-field validation with first argument false, then message
     * collection with first argument true. The operation binding runs only when both stages pass
     * and no messages are returned.
     */
    private void doneButtonListenerInternal(String operationBindingToExecute) {
        // get required bindings
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();
        AttributeBinding expressionBinding =
            (AttributeBinding)bc.getControlBinding("Expression");
        AttributeBinding returnTypeBinding =
            (AttributeBinding)bc.getControlBinding("ReturnType");
        AttributeBinding methodNameBinding =
            (AttributeBinding)bc.getControlBinding("MethodName");
        // Read once into locals so that both validator calls see the same values.
        String expression = (String)expressionBinding.getInputValue();
        String returnType = (String)returnTypeBinding.getInputValue();
        String methodName = (String)methodNameBinding.getInputValue();
        
        // Invoke server side validation for custom page rules
        boolean requiredFieldsPopulated = getValidatorUtil().validatePage(false, 
                    methodName, 
                    returnType, 
                    expression, 
                    parameterTable);

        // When required fields are missing, nothing else runs and only the final navigate(null)
        // happens.
        if (requiredFieldsPopulated) {
            List<GroovyValidatorMessage> messages =
                getValidatorUtil().validatePageMessages(true, 
                           methodName, 
                           returnType, 
                           expression, 
                           parameterTable);

            // Any message, even one, defers the finish to the warning dialog instead of running
            // the operation here.
            if (messages.size() > 0) {
                /* There are warnings. If 'yes' is clicked in the dialog, we'll
                   map navigate using the outcome explicitly. */
                String warnings = "";
                // Two messages "A" and "B" produce "<ul>\n<li>A</li>\n<li>B</li>\n</ul>\n".
                warnings = "<ul>\n";
                for (GroovyValidatorMessage message : messages) {
                    warnings += "<li>";
                    warnings += message.getMessageText();
                    warnings += "</li>\n";
                }
                warnings += "</ul>\n";

                /* Set PFS scope variable for dialog */
                ADFContext adfCtx = ADFContext.getCurrent();
                Map<String, Object> pfm = adfCtx.getPageFlowScope();
                pfm.remove("WarningDialogWarnings");
                // The dialog reads its text from this pageFlowScope key, so the key must be set
                // before the popup is shown.
                pfm.put("WarningDialogWarnings", warnings);
                // The finish operation for this path is run later by warningDialogListenerAddPage
                // or warningDialogListenerEditPage.
                showWarningPopup();
            }
            else {
                // invoke the operation binding and navigate if no errors
                if (executeOperationBindingAndAssertNoErrors(operationBindingToExecute)) {
                    // When the operation reports errors, no "Done" navigation occurs, and in all
                    // cases the navigate(null) below still runs afterwards.
                    navigate("Done");
                }
            }
        }
        navigate(null); // stay on the page, otherwise JSF will map navigate using our method's return value
    }

    // Button PressAction validation
    public String doneButtonPressAction() {
        // get required bindings
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();
        AttributeBinding expressionBinding =
            (AttributeBinding)bc.getControlBinding("Expression");
        AttributeBinding returnTypeBinding =
            (AttributeBinding)bc.getControlBinding("ReturnType");
        AttributeBinding methodNameBinding =
            (AttributeBinding)bc.getControlBinding("MethodName");
        
        // Only the required-field check runs here; warning messages are not collected on this
        // path.
        boolean requiredFieldsPopulated = getValidatorUtil().validatePage(false, 
                  (String)methodNameBinding.getInputValue(), 
                  (String)returnTypeBinding.getInputValue(), 
                  (String)expressionBinding.getInputValue(), 
                  parameterTable);

        // A null outcome keeps JSF on the current view, so the page is left only when the required
        // fields are populated.
        String navigate = null;
        if (requiredFieldsPopulated) {
            navigate = "Done";
        }
        return navigate;
    }

    // Warning Popup Accessors
    public void setWarningPopup(RichPopup warningPopup) {
        this.warningPopup = warningPopup;
    }

    public RichPopup getWarningPopup() {
        return warningPopup;
    }

    // Warning Popup Logic
    public void warningDialogListenerAddPage(DialogEvent dialogEvent) {
        // Only navigate if the user confirms the warnings
        if (DialogEvent.Outcome.yes.equals(dialogEvent.getOutcome())) {
            // invoke the operation binding and navigate if no errors
            if (executeOperationBindingAndAssertNoErrors(EL.test("#{pageFlowScope.functionType == 'object'}") ?
                                                         "finishObjectRowFunctionAddFlow" : "finishGroovyFunctionAddFlow")) {
                // The same finish operation as the Done listener, run here because the user
                // accepted the warnings.
                navigate("Done");
            }
            // Reached only on a yes outcome; any other outcome leaves the method without
            // navigating.
            navigate(null); // stay on the page, otherwise JSF will map navigate using our method's return value
        }
    }

    public void warningDialogListenerEditPage(DialogEvent dialogEvent) {
        // Only navigate if the user confirms this
        if (DialogEvent.Outcome.yes.equals(dialogEvent.getOutcome())) {
            // invoke the operation binding and navigate if no errors
            if (executeOperationBindingAndAssertNoErrors(EL.test("#{pageFlowScope.functionType == 'object'}") ?
                                                         "finishObjectRowFunctionEditFlow" : "finishGroovyFunctionEditFlow")) {
                // Edit variant of the same confirm-then-finish step.
                navigate("Done");
            }
            navigate(null); // stay on the page, otherwise JSF will map navigate using our method's return value
        }
    }

    // UI Logic
    private void showWarningPopup() {
        FacesContext context = FacesContext.getCurrentInstance();
        ExtendedRenderKitService erks =
            Service.getRenderKitService(context, 
                                        ExtendedRenderKitService.class);
        // Requires the warningPopup binding to have been set by the page before this runs.
        String cid = getWarningPopup().getClientId(context);
        // The script is queued for the response and opens the popup on the client, looking it up
        // by its client id.
        erks.addScript(context, 
                       "AdfPage.PAGE.findComponent('" + cid + "').show();");
    }

    // Navigation 
    private static void navigate(String outcome) {
        FacesContext context = FacesContext.getCurrentInstance();
        NavigationHandler nh =
            context.getApplication().getNavigationHandler();
        // A null fromAction is passed because these listeners are not tied to a specific action
        // expression.
        nh.handleNavigation(context, null, outcome);
    }
}
