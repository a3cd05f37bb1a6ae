/*
 * Supplies page-template text to EL. An eval map turns any EL expression key into a string.
 * Display names are read from control bindings in the current binding container or from page flow
 * scope. Page title templates come from the TeldeTraSettings singleton. Three flags pass the
 * current field type and its lookup info to a DataTypeHandler, which decides whether extra lookup
 * attributes may be configured. Each getter recomputes its value on every call, so the private
 * fields never serve as a cache.
 */
package oracle.adf.businesseditor.view.util;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.businesseditor.model.DataTypeHandler;
import oracle.adf.businesseditor.model.DataTypeLogic;
import oracle.adf.model.BindingContext;
import oracle.binding.AttributeBinding;
import oracle.binding.BindingContainer;

/**
 * Utility class to handle EL values or corresponding pre-calculated values in
 * page-templates.
 *
 * Instances of this class are for use in EL only.
 *
 */
public class PageTokens {

    /**
     * These fields only hold each getter's last result.
     */
    private String operationDisplayName;
    private String viewDefDisplayName;
    private String fieldTypeDisplayName;
    private String fieldDisplayName;
    private String fieldType;

    public PageTokens() {
        super();
    }


    /**
     * Only get is overridden, so the map stays empty and each lookup, such as
     * eval['#{pageFlowScope.type}'], evaluates its key again.
     */
    private Map _eval = new HashMap() {
        /**
         Evaluates the given key as an EL expression and returns the result
         as a string.
         */
        @Override
        public Object get(Object key) {

            // A null key returns null instead of throwing, while any other non-string key reaches
            // the IllegalArgumentException below.
            if (key == null)
                return null;

            if (key instanceof String) {
                String elToEval = (String) key;
                Object ret = EL.get(elToEval);
                // ret could be a non-string value, e.g. a number or boolean
                if (ret != null && !(ret instanceof String)) {
                    // For example, an Integer 5 becomes "5" and Boolean.TRUE becomes "true"; a
                    // null result skips this branch and is returned as null.
                    return ret.toString();
                }
                return (String) ret;
            }

            // Reached only for non-null keys that are not strings.
            throw new IllegalArgumentException("Expecting a string!");
        }

        ;
    };

    public Map getEval() {
        return _eval;
    }

    public String getOperationDisplayName() {
        operationDisplayName =
                (String) EL.get("#{pageFlowScope.modeForDisplay}");

        // If pageFlowScope.modeForDisplay is unset, the label falls back to the literal "Edit", so
        // this getter never returns null.
        if (operationDisplayName == null) {
            operationDisplayName = "Edit";
        }

        return operationDisplayName;
    }

    public String getViewDefDisplayName() {
        // get the name from the control binding if present
        viewDefDisplayName = null;
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();
        // With no current bindings entry the result stays null, and even the page flow fallback is
        // not read. Otherwise an ExtLabel attribute binding takes precedence over
        // pageFlowScope.parentObjectDisplayName.
        if (bc != null) {
            AttributeBinding ab =
                (AttributeBinding) bc.getControlBinding("ExtLabel");
            if (ab != null) {
                viewDefDisplayName = (String) ab.getInputValue();
            } else {
                viewDefDisplayName =
                        (String) EL.get("#{pageFlowScope.parentObjectDisplayName}");
            }
        }
        return viewDefDisplayName;
    }
    
    /**
     * The isAllowConfiguring methods call this getter for their handler key.
     */
    public String getFieldType() {
        // No default is applied, so an unset pageFlowScope.type returns null, and the handler
        // lookups below then receive a null key.
        fieldType = (String) EL.get("#{pageFlowScope.type}");
        return fieldType;
    }


    public String getFieldTypeDisplayName() {
        // Unlike the operation name, there is no fallback here, so an unset typeForDisplay gives
        // null.
        fieldTypeDisplayName =
                (String) EL.get("#{pageFlowScope.typeForDisplay}");
        return fieldTypeDisplayName;
                }

    public String getFieldDisplayName() {
        // get the name from the control binding if present
        fieldDisplayName = null;
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();
        // Uses the same precedence as getViewDefDisplayName: a DisplayLabel attribute binding
        // first, then pageFlowScope.fieldDisplayName, and null when no binding container exists.
        if (bc != null) {
            AttributeBinding ab =
                (AttributeBinding) bc.getControlBinding("DisplayLabel");
            if (ab != null) {
                fieldDisplayName = (String) ab.getInputValue();
            } else {
                fieldDisplayName =
                        (String) EL.get("#{pageFlowScope.fieldDisplayName}");
            }
        }
        return fieldDisplayName;
            }

    /**
     * Each template getter reads TeldeTraSettings.getInstance() on every call, and nothing
     * is cached in this object.
     */
    public String getDefaultPageTitleTemplateAddObjectFunction() {
        // Each of these getters forwards to one matching TeldeTraSettings method, so a template
        // changed in the settings shows up on the next page render.
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForAddObjectFunction();
        }
    
    public String getDefaultPageTitleTemplateEditObjectFunction() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForEditObjectFunction();
            }

    public String getDefaultPageTitleTemplateAddTrigger() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForAddTrigger();
    }


    public String getDefaultPageTitleTemplateAddAttributeTrigger() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForAddAttributeTrigger();
    }

    public String getDefaultPageTitleTemplateEditTrigger() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForEditTrigger();
    }

    public String getDefaultPageTitleTemplateEditAttributeTrigger() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForEditAttributeTrigger();
    }


    public String getDefaultPageTitleTemplateAddObjectRule() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForAddObjectRule();
    }

    public String getDefaultPageTitleTemplateEditObjectRule() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForEditObjectRule();
    }

    public String getDefaultPageTitleTemplateAddFieldRule() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForAddFieldRule();
    }

    public String getDefaultPageTitleTemplateEditFieldRule() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForEditFieldRule();
    }

    public String getDefaultPageTitleTemplateAddGlobalFunction() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForAddGlobalFunction();
            }
    
    public String getDefaultPageTitleTemplateEditGlobalFunction() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForEditGlobalFunction();
    }

    public String getDefaultPageTitleTemplateEditObject() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForEditObject();
    }


    public String getDefaultPageTitleTemplateCreateObject() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForCreateObject();
    }

    public String getDefaultPageTitleTemplateCreateChildObject() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForCreateChildObject();
    }

    public String getDefaultPageTitleTemplateEditStandardField() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForEditStandardField();
    }

    public String getDefaultPageTitleTemplateMaintainCustomField1() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForMaintainCustomField1();
    }

    public String getDefaultPageTitleTemplateMaintainCustomField2() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForMaintainCustomField2();
    }

    public String getDefaultPageTitleTemplateCustomBusinessLogic() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForCustomBusinessLogic();
    }

    public String getDefaultPageTitleTemplateTestObject() {
        return oracle.adf.model.teldetra.settings.TeldeTraSettings.getInstance().getPageTitleTemplateForTestObject();
    }


    /**
     * Finds the handler for the current field type, reads the LookupInfoVal binding's input value
     * and lets the handler decide. This needs a current binding container that holds a
     * LookupInfoVal attribute binding, and a handler registered for the type. If either lookup
     * yields null, the call throws NullPointerException instead of returning false.
     */
    public boolean isAllowConfiguringAdditionalDisplayAttributesForTargetView() {

        DataTypeHandler handler = DataTypeLogic.getInstance().getTypeHandlers().get(getFieldType());
        boolean ret = false;

        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();

        AttributeBinding ab = (AttributeBinding) bc.getControlBinding("LookupInfoVal");
        String lookupInfo = (String) ab.getInputValue();

        ret = handler.allowConfiguringAdditionalDisplayAttributesForTargetView(lookupInfo);
        
        return ret;
    }

    /**
     * Follows the same steps and preconditions as the display-attribute check, but asks the
     * handler whether search attributes of the target view may be configured.
     */
    public boolean isAllowConfiguringAdditionalSearchAttributesForTargetView() {
        
        DataTypeHandler handler = DataTypeLogic.getInstance().getTypeHandlers().get(getFieldType());
        boolean ret = false;

        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();

        AttributeBinding ab = (AttributeBinding) bc.getControlBinding("LookupInfoVal");
        String lookupInfo = (String) ab.getInputValue();

        ret = handler.allowConfiguringAdditionalSearchAttributesForTargetView(lookupInfo);

        return ret;

    }

    /**
     * Follows the same steps and preconditions again, asking whether the list display attribute of
     * the target view may be configured.
     */
    public boolean isAllowConfiguringListDisplayAttributeForTargetView() {
        
        DataTypeHandler handler = DataTypeLogic.getInstance().getTypeHandlers().get(getFieldType());
        boolean ret = false;

        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();

        AttributeBinding ab = (AttributeBinding) bc.getControlBinding("LookupInfoVal");
        String lookupInfo = (String) ab.getInputValue();

        ret = handler.allowConfiguringListDisplayAttributeForTargetView(lookupInfo);

        return ret;

    }

}
