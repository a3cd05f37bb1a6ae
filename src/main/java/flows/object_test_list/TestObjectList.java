/*
 * Backs a generic table page over a dynamic view object by handing EL maps whose overridden get or
 * put compute what the page needs for each attribute. Attribute lookups find the tree binding
 * whose name is stored in pageFlowScope under TreeBindingName, then read its hints or its view
 * object. controlFacetForAttr picks the facet that renders an attribute, typeForAttr flags
 * Percentage custom attributes, and the label maps give the view object's singular or plural label
 * in the session locale. Components bound through getComponents have combo LOV value and model
 * rewired to the current row, and onClickCreate inserts a row.
 */
package flows.object_test_list;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.input.RichInputComboboxListOfValues;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.binding.BindingContainer;
import oracle.binding.OperationBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.ClobDomain;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Timestamp;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.RowDef;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;

public class TestObjectList {

    private static final String ROW_BINDINGS_EL_PREFIX =
        "#{row.bindings.";
    private static final String DOT_INPUT_VALUE_SUFFIX =
        ".inputValue}";
    private static final String DOT_LOV_MODEL_SUFFIX =
        ".listOfValuesModel}";
    private static final String DYNAMIC_TREE_BINDING_NAME_KEY = "TreeBindingName";

    private static final String DISPLAY_ATTRIBUTE =
        "displayAttribute";

    private static final String DISPLAY_MODE = "displayMode";
    private static final String TIME_FIELD = "timeField";
    private static final String DATE_FIELD = "dateField";
    private static final String DATE_TIME_FIELD = "dateTimeField";
    private static final String OTHER_FIELD = "otherField";
    private static final String NUMBER_FIELD = "numberField";
    private static final String CLOB_FIELD = "clobField";
    
    private static final String VALUE_ATTR_NAME = "value";
    private static final String MODEL_ATTR_NAME = "model";

    private static final String CREATE_INSERT_BINDING_NAME = "CreateInsert";
    private static final String DYNAMIC_DATA_ITERATOR_NAME = "DynamicDataIterator";

    /**
     * put is the only overridden method: a component stored under key Status, if it is a combo
     * LOV, reads #{row.bindings.Status.inputValue} and #{row.bindings.Status.listOfValuesModel},
     * while other components are stored unchanged. The key must be a String and the value a
     * UIComponent, or the casts fail.
     */
    private Map comps =
        new HashMap() {
            @Override
            public Object put(
                              Object key, Object component) {
                // Combo LOV components get their value and model bound to the row attribute
                String attrName = (String)key;
                UIComponent uiComp = (UIComponent)component;
                if (uiComp instanceof RichInputComboboxListOfValues) {
                    RichInputComboboxListOfValues combo =
                        (RichInputComboboxListOfValues)uiComp;
                    combo.setValueExpression(VALUE_ATTR_NAME,
                                             valueExpressionForCombo(attrName));
                    combo.setValueExpression(MODEL_ATTR_NAME,
                                             modelExpressionForCombo(attrName));
                }

                return super.put(key, uiComp);

            }
        };

    /**
     * Builds the expression against the current FacesContext's EL context with expected type
     * Object, so it must be called during a faces request; the expression is only evaluated later,
     * when the component reads its value.
     */
    private ValueExpression createValueExpression(String el) {
        FacesContext fCtx = FacesContext.getCurrentInstance();
        Application app = fCtx.getApplication();
        ExpressionFactory exprFact = app.getExpressionFactory();
        ELContext elCtx = fCtx.getELContext();
        return exprFact.createValueExpression(elCtx, el, Object.class);

    }

    private ValueExpression valueExpressionForCombo(String attrName) {
        return createValueExpression(ROW_BINDINGS_EL_PREFIX + attrName +
                                     DOT_INPUT_VALUE_SUFFIX);
    }

    private ValueExpression modelExpressionForCombo(String attrName) {
        return createValueExpression(ROW_BINDINGS_EL_PREFIX + attrName +
                                     DOT_LOV_MODEL_SUFFIX);
    }

    public Map getComponents() {
        return comps;
    }

    /**
     * Returns the facet name for an attribute name key, or null for a non-String key. controlType
     * hints 105, 115 and 110 map directly to choice, delimited_ids_choice and check_box; otherwise
     * the field kind comes from the display mode and Java type of the attribute definition. For
     * example, a Timestamp attribute named CreationDate with no DisplayType gives dateTimeField,
     * and a String attribute with controlType 113 gives otherFieldcombo_lov.
     */
    private Map controlFacetForAttr =
        new HashMap() {
            @Override
            public Object get(Object key) {
                if (key != null && key instanceof String) {
                    String attrName = (String)key;
                    DCBindingContainer bc =
                      (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
                    // The binding name is not fixed: it is read from pageFlowScope TreeBindingName
                    // on every lookup, so it follows whatever name the region controller assigned.
                    JUCtrlHierBinding treeBinding =
                      (JUCtrlHierBinding)bc.get(AdfFacesContext.getCurrentInstance().getPageFlowScope().get(DYNAMIC_TREE_BINDING_NAME_KEY));
                    Map attrHintMap =
                      (Map)treeBinding.getHints().get(attrName);
                    Integer controlType =
                      (Integer)attrHintMap.get("controlType");
                    String ret = null;
                    if (controlType != null &&
                        105 == controlType.intValue()) {
                        ret = "choice";
                    } else if (controlType != null &&
                        115 == controlType.intValue()) {
                        ret = "delimited_ids_choice";
                    } else if (controlType != null &&
                               110 == controlType.intValue()) {
                        ret = "check_box";
                    } else {
                        AttributeDef def =
                            (AttributeDef)attrHintMap.get("attributeDef");
                            Class type = def.getJavaType();
                        // A displayMode hint of displayAttribute takes precedence over the Java
                        // type and gives otherField for any type.
                        if (DISPLAY_ATTRIBUTE.equals(attrHintMap.get(DISPLAY_MODE))) {
                            ret = OTHER_FIELD;
                        } else if (Date.class.equals(type) || Timestamp.class.equals(type)||
                                   java.sql.Date.class.equals(type) || java.sql.Timestamp.class.equals(type)) {
                            String displayType =
                                (String)def.getProperty("DisplayType");
                            
                            // DisplayType Time, Date or both decides first; without one,
                            // attributes named CreationDate or LastUpdateDate show date and time,
                            // and any other date attribute shows the date only.
                            if ( displayType != null && displayType.equals("Time") ) {
                                ret = TIME_FIELD;
                            } else if ( displayType != null && displayType.equals("Date") ) {
                                ret = DATE_FIELD;
                            } else if ( displayType != null && displayType.equals("both") ) {
                                ret = DATE_TIME_FIELD;
                            } else if ("CreationDate".equals(def.getName()) ||
                                "LastUpdateDate".equals(def.getName())) {
                                ret = DATE_TIME_FIELD;
                            } else {
                                ret = DATE_FIELD;
                            }
                        } else if (oracle.jbo.domain.Number.class.equals(type) ||
                                   BigDecimal.class.equals(type) ||
                                   Integer.class.equals(type) ||
                                   Double.class.equals(type) ||
                                   Float.class.equals(type)) {
                            ret = NUMBER_FIELD;

                        } else if (ClobDomain.class.equals(type)) {
                            ret = CLOB_FIELD;

                        } else {
                            ret = OTHER_FIELD;
                        }

                        // Reached only when controlType is none of 105, 115 or 110, so combo_lov
                        // is appended, without a separator, to one of the field names chosen
                        // above.
                        if (controlType != null &&
                            113 == controlType.intValue()) {
                            ret += "combo_lov";

                        }

                    }
                    return ret;
                }
                return null;
            }

        };

    /**
     * Keyed by a DCIteratorBinding rather than by a name, and any other key gives null; the label
     * comes from the iterator's view object in the locale of its application module session.
     */
    private Map viewObjectLabel =
        new HashMap() {
            @Override
            public Object get(Object key) {
                if (key != null && key instanceof DCIteratorBinding) {
                    DCIteratorBinding iter =
                        (DCIteratorBinding)key;
                    ViewObject vo =
                        iter.getViewObject();
                    return vo.getLabel(vo.getApplicationModule().getSession().getLocaleContext());
                }
                return null;
            }

        };

    /**
     * Same lookup as viewObjectLabel, but for the plural label.
     */
    private Map viewObjectLabelPlural =
        new HashMap() {
            @Override
            public Object get(Object key) {
                if (key != null && key instanceof DCIteratorBinding) {
                    DCIteratorBinding iter =
                        (DCIteratorBinding)key;
                    ViewObject vo =
                        iter.getViewObject();
                    return vo.getLabelPlural(vo.getApplicationModule().getSession().getLocaleContext());
                }
                return null;
            }

        };

    public Map getViewObjectLabelPlural() {
        return viewObjectLabelPlural;
    }

    public Map getViewObjectLabel() {
        return viewObjectLabel;
    }


    public Map getControlFacetForAttr() {
        return controlFacetForAttr;
    }

    /**
     * Returns Percentage only for an attribute that Helper.isCustomAttribute reports as custom on
     * the view object's definition and whose persistent definition, found by the definition's full
     * name, has AttributeType Percentage. A missing view object, definition or attribute along the
     * way gives null, as does any other type.
     */
    private Map typeForAttr =
        new HashMap() {
            @Override
            public Object get(Object key) {
                if (key != null && key instanceof String) {
                    String attrName = (String)key;
                    String attributeType = null;
                    DCBindingContainer bc =
                        (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
                    JUCtrlHierBinding treeBinding =
                        (JUCtrlHierBinding)bc.get(AdfFacesContext.getCurrentInstance().getPageFlowScope().get(DYNAMIC_TREE_BINDING_NAME_KEY));
                                       
                    ViewObjectImpl vo = (ViewObjectImpl)treeBinding.getViewObject();
                    if (vo != null) {
                        RowDef voDef = (RowDef)vo.getDef();
                        if (voDef != null) {
                            //let's see if attribute is dynamic:
                            boolean isCustomAttr =
                                Helper.isCustomAttribute(voDef, attrName);
                            if (isCustomAttr) {
                                String voDefFullName =
                                    treeBinding.getViewObject().getDefFullName();
                                if (voDefFullName != null) {
                                    PDefViewObject pdefvo =
                                        Helper.findPDefViewObject(voDefFullName);
                                    if (pdefvo != null) {
                                        AttributeDef attributeDef =
                                            pdefvo.findAttributeDef(attrName);
                                        if (attributeDef != null) {
                                            attributeType =
                                                (String)attributeDef.getProperty("AttributeType");
                                        }
                                    }
                                }

                            }
                        }
                    }


                    String ret = null;
                    if ("Percentage".equals(attributeType)) {
                        ret = "Percentage";
                    }
                    return ret;
                }
                return null;
            }

        };

    public Map getTypeForAttr() {
        return typeForAttr;
    }

    public BindingContainer getBindings() {
        return BindingContext.getCurrent().getCurrentBindingsEntry();
    }

    /**
     * Runs the CreateInsert operation and, when it reports no errors, marks the current row of
     * DynamicDataIterator as initialized, so it is not treated as a pending change until the user
     * edits it. Both paths return null, which in JSF keeps the user on the same view; when there
     * are errors, the row state is left as the operation made it.
     */
    public String onClickCreate() {
        BindingContainer bindings = getBindings();
        OperationBinding operationBinding =
            bindings.getOperationBinding(CREATE_INSERT_BINDING_NAME);
        operationBinding.execute();
        if (!operationBinding.getErrors().isEmpty()) {
            return null;
        }
        Row newRow = ((DCIteratorBinding)bindings.get(DYNAMIC_DATA_ITERATOR_NAME)).getCurrentRow();
        if ( newRow != null ) {
            newRow.setNewRowState(Row.STATUS_INITIALIZED);
        }
        return null;
    }

}
