/*
 * Backs an expression-builder dialog for Groovy expressions. It syntax-checks the editor text with
 * a Groovy shell, builds the text that palette selections insert, and sends JavaScript to the
 * browser that calls client functions under oracle._internal_jbobe to do the insertion. Selection
 * listeners write computed insert text into the page's attribute bindings, and the insert actions
 * pass the client IDs of the bound output components and of the editor to those functions. Context
 * for the expression comes from page flow scope: data control, view object, attribute name,
 * trigger attribute, expression type and model, with defaults for the data control and view
 * object. The first row of the expression view object supplies the expression and trigger values
 * that the debug launcher copies into session scope.
 */
package oracle.adf.businesseditor.view.expressionbuilder;

import flows.utils.TeldeTraRegionController;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.businesseditor.model.BusinessEditorImpl;
import oracle.adf.businesseditor.model.views.ExpressionFieldNodeRowImpl;
import oracle.adf.businesseditor.model.views.NewObjectAttributeImpl;
import oracle.adf.businesseditor.view.util.ADFUtils;
import oracle.adf.businesseditor.view.util.BackingBeanBase;
import oracle.adf.businesseditor.view.util.EL;
import oracle.adf.businesseditor.view.util.GenericTableSelectionHandler;
import oracle.adf.businesseditor.view.util.GroovyValidatorUtil;
import oracle.adf.controller.ControllerContext;
import oracle.adf.controller.TaskFlowId;
import oracle.adf.model.AttributeBinding;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.input.RichCodeEditor;
import oracle.adf.view.rich.component.rich.layout.RichShowDetail;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.PopupCanceledEvent;
import oracle.adf.view.rich.event.PopupFetchEvent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adfinternal.businesseditor.i18n.polyglot.Polyglot;
import oracle.adfinternal.businesseditor.i18n.polyglot.PolyglotSetup;
import oracle.binding.BindingContainer;
import oracle.jbo.ApplicationModule;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ExprDefUtils;
import oracle.jbo.common.OwnerType;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;

import org.apache.myfaces.trinidad.event.ReturnEvent;
import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;
import org.codehaus.groovy.control.CompilationFailedException;

public class ExpressionBean extends BackingBeanBase {
    /**
     * Session-scope key for the map that launchDebugWindow builds; each launch replaces the entry
     * stored under this key.
     */
    public final static String DEBUG_SESSION_STORE_KEY = "oracle.adfinternal.teldetra.debugSessionStore";
    /**
     * The component fields below are filled only through their setters by the page's component
     * bindings. Every ...AbsId getter calls getClientId on its field, so it throws
     * NullPointerException if the page never bound that component.
     */
    private RichShowDetail palette;
    private RichCodeEditor builderField;
    private RichPopup popup;
    private RichPopup popupNewView;
    private RichOutputText selectedInsertText;
    private RichOutputText keywordInsertText;
    private RichOutputText selectedIsAggregateFunction;
    private RichOutputText selectedFieldInsertText;
    private RichOutputText selectedFieldInsertTextAgg;
    private RichOutputText selectedFieldInsertTextNewView;
    private RichOutputText selectedDisplayNameText;
    /**
     * One Groovy shell and binding per bean, reused by every syntax check, with the validator's
     * compiler settings.
     */
    private Binding binding = new Binding();
    private GroovyShell shell = new GroovyShell(binding, GroovyValidatorUtil.getCompilerConfiguration());
    private RichTable tableNewView;
    private RichOutputText webServiceInsertText;
    private RichOutputText webServiceMethodParamDescriptorText;
    private RichOutputText webServiceMethodParamExampleText;
    /**
     * Default data-control name when #{pageFlowScope.ExpressionIterDCName} is unset, and the fixed
     * name used by initExpressionBuilderDialogStandardAttrEdit.
     */
    private static final String BUSINESS_EDITOR_DATA_CONTROL = "TeldeTraDataControl";
    /**
     * Default view-object name when #{pageFlowScope.ExpressionIterVOName} is unset.
     */
    private static final String EXPRESSION_BUILDER_EXPRESSION = "ExpressionBuilderExpression";
    /**
     * getShowDebugButton checks only whether this system property is present, never its value.
     */
    public final static String DEBUG_SYSTEM_PROPERTY = "oracle.adfinternal.model.groovydebug";
    /**
     * Row attribute read by isObjectDeprecated; rows whose definition has no attribute of this
     * name count as not deprecated.
     */
    private static final String ATTR_IS_DEPRECATED = "IsDeprecated";
    /**
     * getReadOnlyTooltip returns this message's localized text only while isReadOnly is true.
     */
    @PolyglotSetup("flows.xb-dialog.dialog.DisabledTooltip")
    private Polyglot readOnlyTooltip;

    public void setPalette(RichShowDetail palette) {
        this.palette = palette;
    }

    public RichShowDetail getPalette() {
        return palette;
    }

    /**
     * Reads the disclosure state of the bound show-detail, so setPalette must have run first.
     */
    public boolean isPaletteExpanded() {
        return this.palette.isDisclosed();
    }

    public RichCodeEditor getBuilderField() {
        return builderField;
    }

    public void setBuilderField(RichCodeEditor builderField) {
        this.builderField = builderField;
    }

    /**
     * Full client ID of the code editor. doSyntaxCheck uses it as the message target, and every
     * insert action passes it as the editor argument of its client script.
     */
    public String getExpressionAbsId() {
        return this.builderField.getClientId(FacesContext.getCurrentInstance());
    }

    public void setPopup(RichPopup popup) {
        this.popup = popup;
    }

    public RichPopup getPopup() {
        return popup;
    }

    /**
     * Passed to insertFuncAction's script together with the new-view popup's ID.
     */
    public String getPopupAbsId() {
        return this.popup.getClientId(FacesContext.getCurrentInstance());
    }

    public void setKeywordInsertText(RichOutputText keywordInsertText) {
        this.keywordInsertText = keywordInsertText;
    }

    public RichOutputText getKeywordInsertText() {
        return keywordInsertText;
    }

    /**
     * Passed by insertKeywordAction as the source of the keyword text.
     */
    public String getKeywordInsertTextAbsId() {
        return this.keywordInsertText.getClientId(FacesContext.getCurrentInstance());

    }
    
    public void setSelectedInsertText(RichOutputText selectedInsertText) {
        this.selectedInsertText = selectedInsertText;
    }

    public RichOutputText getSelectedInsertText() {
        return selectedInsertText;
    }

    /**
     * Client ID of the output showing the selected function template; insertFuncAction passes it
     * to the client script.
     */
    public String getSelectedInsertTextAbsId() {
        return this.selectedInsertText.getClientId(FacesContext.getCurrentInstance());
    }

    public void setSelectedIsAggregateFunction(RichOutputText selectedIsAggregateFunction) {
        this.selectedIsAggregateFunction = selectedIsAggregateFunction;
    }

    public RichOutputText getSelectedIsAggregateFunction() {
        return selectedIsAggregateFunction;
    }
    
    /**
     * Client ID of the aggregate-function flag output; insertFuncAction passes it first.
     */
    public String getSelectedIsAggregateFunctionAbsId() {
        return this.selectedIsAggregateFunction.getClientId(FacesContext.getCurrentInstance());
    }
    
    public void setSelectedFieldInsertText(RichOutputText selectedFieldInsertText) {
        this.selectedFieldInsertText = selectedFieldInsertText;
    }


    public RichOutputText getSelectedFieldInsertText() {
        return selectedFieldInsertText;
    }

    /**
     * Client ID of the output bound to the field insert text; insertModelFieldAction passes it to
     * the client script.
     */
    public String getSelectedFieldInsertTextAbsId() {
        return this.selectedFieldInsertText.getClientId(FacesContext.getCurrentInstance());
    }

    public void setSelectedFieldInsertTextAgg(RichOutputText selectedFieldInsertTextAgg) {
        this.selectedFieldInsertTextAgg = selectedFieldInsertTextAgg;
    }

    public RichOutputText getSelectedFieldInsertTextAgg() {
        return selectedFieldInsertTextAgg;
    }

    /**
     * Client ID of the output for the aggregate insert text that createInsertTextAggFunc computes.
     */
    public String getSelectedFieldInsertTextAggAbsId() {
        return this.selectedFieldInsertTextAgg.getClientId(FacesContext.getCurrentInstance());
    }

    public void setSelectedDisplayNameText(RichOutputText selectedDisplayNameText) {
        this.selectedDisplayNameText = selectedDisplayNameText;
    }

    public RichOutputText getSelectedDisplayNameText() {
        return selectedDisplayNameText;
    }

    public String getSelectedDisplayNameTextAbsId() {
        return this.selectedDisplayNameText.getClientId(FacesContext.getCurrentInstance());
    }

    public void setPopupNewView(RichPopup popupNewView) {
        this.popupNewView = popupNewView;
    }

    public RichPopup getPopupNewView() {
        return popupNewView;
    }

    public String getPopupNewViewAbsId() {
        return this.popupNewView.getClientId(FacesContext.getCurrentInstance());
    }

    public void setTableNewView(RichTable tableNewView) {
        this.tableNewView = tableNewView;
    }

    public RichTable getTableNewView() {
        return tableNewView;
    }
    public void setSelectedFieldInsertTextNewView(RichOutputText selectedFieldInsertTextNewView) {
        this.selectedFieldInsertTextNewView = selectedFieldInsertTextNewView;
    }

    public RichOutputText getSelectedFieldInsertTextNewView() {
        return selectedFieldInsertTextNewView;
    }

    /**
     * Client ID of the output for the new-view insert text that createInsertTextNewViewFunc
     * computes.
     */
    public String getSelectedFieldInsertTextNewViewAbsId() {
        return this.selectedFieldInsertTextNewView.getClientId(FacesContext.getCurrentInstance());
    }

    /**
     * Parses the editor's current value with the shared shell, then runs the validator's own
     * check. Only a CompilationFailedException raised in the try block produces an error message.
     * The success message is added only when the validator returns true, and a null editor value
     * adds no message at all.
     */
    public void doSyntaxCheck(ActionEvent actionEvent) {
        String expression = (String)builderField.getValue();
        Script script = null;
        String resultStr = null;
        boolean valid = false;
        FacesContext fctx = FacesContext.getCurrentInstance();
        FacesMessage msg = new FacesMessage();
        String expressionAbsId = getExpressionAbsId();
        GroovyValidatorUtil validator = new GroovyValidatorUtil();
          try
          {
              if(expression != null) {
                  // parse compiles the text into a Script class without running it. A compile
                  // error from this call or from validateExpression jumps straight to the catch.
                  script=shell.parse(expression);
                  valid = validator.validateExpression(expression, true);
              }
          }
          catch (CompilationFailedException cfe)
          {
              // The validator turns the exception into readable detail text. The message is
              // attached to the editor's client ID so it shows beside the editor, and return skips
              // the success branch.
              resultStr = validator.getCompilationFailedMessage(cfe);
              msg.setSeverity(FacesMessage.SEVERITY_ERROR);
              msg.setSummary("Error Parsing Script");
              msg.setDetail(resultStr);
              fctx.addMessage(expressionAbsId, msg);
              return;
          }
          if(valid) {
              msg.setSeverity(FacesMessage.SEVERITY_INFO);
              msg.setSummary("Success");
              msg.setDetail("Script Parsed Successfully");
              fctx.addMessage(expressionAbsId, msg);
          }
    }

    /**
     * Returns true when the selected field-tree node is a collection or has a collection ancestor,
     * or when no ancestor carries an AttributeKind value. With no selected node it returns true,
     * because atRoot starts true. Example: selected node not a collection, parent without
     * AttributeKind, grandparent a collection. The parent leaves atRoot true, the grandparent sets
     * atRoot false and curNodeInCollection true, and the result is true.
     */
    public boolean isCurrentNodeInCollectionOrAtRoot() {
        boolean curNodeInCollection = false;
        JUCtrlHierNodeBinding currentTreeNode = (JUCtrlHierNodeBinding) EL.get("#{ExpressionBuilderFieldsTreeBean.currentlySelectedNode}");
        boolean atRoot = true;
        if (currentTreeNode != null) {
            Integer kind = (Integer) currentTreeNode.getAttribute("AttributeKind");
            // attribute kind 6 marks a collection node
            if (kind != null && kind.intValue() == ExpressionFieldNodeRowImpl.KIND_COLLECTION) {
                curNodeInCollection = true;
            }
            JUCtrlHierNodeBinding parentTreeNode = currentTreeNode.getParent();
            // Ancestors without AttributeKind are skipped. The first ancestor that has one marks
            // the node as not at the root. The loop ends at the tree's top or at the first
            // collection.
            while (parentTreeNode != null && !curNodeInCollection) {
                kind = (Integer) parentTreeNode.getAttribute("AttributeKind");
                if (kind != null) {
                    atRoot = false;
                    if (kind.intValue() == ExpressionFieldNodeRowImpl.KIND_COLLECTION) {
                        curNodeInCollection = true;
                        break;
                    }
                }
                parentTreeNode = parentTreeNode.getParent();
            }
        }
        return curNodeInCollection || atRoot;
    }

    /**
     * Makes the selected row current, then builds a null-safe Groovy navigation path by prefixing
     * the attribute name with each ancestor node's name and "?.". Any collection on the path drops
     * the prefixes. Returns early with nothing written when no attribute name can be found, either
     * from the binding or from page flow scope.
     */
    public void createInsertTextField(SelectionEvent se) {
        GenericTableSelectionHandler.makeCurrent(se);
        String attrName = getAttrName();
        if (attrName == null) {
            return;
        }
        // origInsertText keeps the bare name so the prefixes can be thrown away if a collection is
        // found.
        String insertText = attrName;
        String origInsertText = insertText;

        JUCtrlHierNodeBinding currentTreeNode =
                (JUCtrlHierNodeBinding) EL.get("#{ExpressionBuilderFieldsTreeBean.currentlySelectedNode}");
        String currentTreeNodeName = (String) currentTreeNode.getAttribute("AttributeName");
        boolean foundCollectionInParentPath = false;
        Integer kind = (Integer) currentTreeNode.getAttribute("AttributeKind");
        if (kind != null && kind.intValue() == ExpressionFieldNodeRowImpl.KIND_COLLECTION) {
            foundCollectionInParentPath = true;
        }
        JUCtrlHierNodeBinding parentTreeNode = currentTreeNode.getParent();
        Key parentTreeNodeKey = null;
        if (parentTreeNode != null) {
            parentTreeNodeKey = parentTreeNode.getRowKey();
        } else {
            parentTreeNodeKey = null;
        }

        // Each pass prepends the current node's name, then climbs one level. The loop runs only
        // while the node above has a non-null row key, so the topmost node never contributes its
        // name. Example: attribute A, selected node S, parent P, grandparent R whose parent is
        // null. Pass one gives "S?.A", pass two gives "P?.S?.A", and then R's null parent ends the
        // loop.
        while (parentTreeNodeKey != null && !foundCollectionInParentPath) {
            insertText = currentTreeNodeName + "?." + insertText;
            if (parentTreeNode == null) {
                continue;
            }
            currentTreeNode = parentTreeNode;
            currentTreeNodeName = (String) currentTreeNode.getAttribute("AttributeName");
            kind = (Integer) currentTreeNode.getAttribute("AttributeKind");
            if (kind != null && kind.intValue() == ExpressionFieldNodeRowImpl.KIND_COLLECTION) {
                foundCollectionInParentPath = true;
                break;
            }
            parentTreeNode = currentTreeNode.getParent();
            if (parentTreeNode != null) {
                parentTreeNodeKey = parentTreeNode.getRowKey();
            } else {
                parentTreeNodeKey = null;
            }
        }
        // A collection anywhere from the selected node upward, including the node itself, means
        // the attribute is inserted as the bare name.
        if (foundCollectionInParentPath) {
            insertText = origInsertText;
        }

        // The result goes to the SelectedFieldInsertText attribute binding, from which
        // insertModelFieldAction's output takes its value.
        BindingContext bc = BindingContext.getCurrent();
        DCBindingContainer bindings = (DCBindingContainer) bc.getCurrentBindingsEntry();
        DCControlBinding insertTextControl =
            (DCControlBinding)bindings.getControlBinding("SelectedFieldInsertText");
        AttributeBinding insertTextBinding = (AttributeBinding)insertTextControl;
        insertTextBinding.setInputValue(insertText);     
    }

    /**
     * Builds an aggregate call from the function template in SelectedInsertText. It keeps the text
     * before the first "(", quotes the attribute name as the argument, then prefixes node names
     * from the selected aggregate-tree node upward. Example: template "f(x)", attribute Amount,
     * and a selected node Lines whose parent has a null row key give "Lines.f('Amount')".
     */
    public void createInsertTextAggFunc(SelectionEvent se) {
        GenericTableSelectionHandler.makeCurrent(se);
        BindingContext bc = BindingContext.getCurrent();
        DCBindingContainer bindings = (DCBindingContainer) bc.getCurrentBindingsEntry();
        DCControlBinding insertTextControl =
            (DCControlBinding)bindings.getControlBinding("SelectedInsertText");
        AttributeBinding insertTextBinding = (AttributeBinding)insertTextControl;
        String aggregateInsertText = (String)insertTextBinding.getInputValue();
        if (aggregateInsertText != null) {
            // The template must contain "(". Otherwise indexOf returns -1 and substring(0, -1)
            // throws StringIndexOutOfBoundsException.
            int endIndex = aggregateInsertText.indexOf("(");
            String aggregateInsertTextFunc = aggregateInsertText.substring(0, endIndex);
            if (getAttrName() != null) {
                String insertText = aggregateInsertTextFunc + "('" + getAttrName() + "')";

                JUCtrlHierNodeBinding currentTreeNode = (JUCtrlHierNodeBinding)EL.get("#{ExpressionBuilderAggregateFuncTreeBean.currentlySelectedNode}");
                Key currentTreeNodeKey = currentTreeNode.getRowKey();
                
                // Unlike createInsertTextField, this loop includes the selected node's own name,
                // joins with a plain ".", and never stops at collections. It ends at the first
                // node with a null row key or at the tree's top.
                while(currentTreeNodeKey != null)
                {
                  String currentTreeNodeName = (String)currentTreeNode.getAttribute("AttributeName");
                  insertText = currentTreeNodeName + "."+ insertText;
                  currentTreeNode = currentTreeNode.getParent();
                  if (currentTreeNode != null) {
                      currentTreeNodeKey = currentTreeNode.getRowKey();
                  } else {
                      currentTreeNodeKey = null;
                  }
                }
                DCControlBinding insertTextAggControl =
                    (DCControlBinding)bindings.getControlBinding("SelectedFieldInsertTextAgg");
                AttributeBinding insertTextAggBinding = (AttributeBinding)insertTextAggControl;
                // When the template or the attribute name is null, this binding keeps whatever
                // value it had before.
                insertTextAggBinding.setInputValue(insertText);    

            }  
        }
    }
        
    /**
     * Builds a call from the function template in SelectedInsertText with the ShortNameObject
     * value as a quoted argument. Example: template "f(x)" and object Orders give "f('Orders')". A
     * null object name writes null, which clears any earlier text. The template needs a "(" for
     * the same reason as in createInsertTextAggFunc.
     */
    public void createInsertTextNewViewFunc(SelectionEvent se) {
        GenericTableSelectionHandler.makeCurrent(se);        
        BindingContext bc = BindingContext.getCurrent();
        DCBindingContainer bindings = (DCBindingContainer) bc.getCurrentBindingsEntry();
        DCControlBinding insertTextControl =
            (DCControlBinding)bindings.getControlBinding("SelectedInsertText");
        AttributeBinding insertTextBinding = (AttributeBinding)insertTextControl;
        String newViewInsertText = (String)insertTextBinding.getInputValue();
        if (newViewInsertText != null) {
            int endIndex = newViewInsertText.indexOf("(");
            String newViewInsertTextFunc = newViewInsertText.substring(0, endIndex);
            DCControlBinding objectNameControl =
                (DCControlBinding)bindings.getControlBinding("ShortNameObject");
            AttributeBinding objectNameBinding = (AttributeBinding)objectNameControl;
            String objectName = (String)objectNameBinding.getInputValue();
            String insertText = null;
            if (objectName != null) {
                insertText = newViewInsertTextFunc + "('" + objectName + "')";
            }
            DCControlBinding insertTextNewViewControl =
                (DCControlBinding)bindings.getControlBinding("SelectedFieldInsertTextNewView");
            AttributeBinding insertTextNewViewBinding = (AttributeBinding)insertTextNewViewControl;
            insertTextNewViewBinding.setInputValue(insertText);
        }  
    }
    
    /**
     * Signals the region controller that the dialog returned, then clears the aggregate insert
     * text so a later insert cannot reuse text built in the cancelled popup.
     */
    public void onPopupCancel(PopupCanceledEvent pce) {
        TeldeTraRegionController.signalReturnFromDialog();
        BindingContext bc = BindingContext.getCurrent();
        DCBindingContainer bindings = (DCBindingContainer) bc.getCurrentBindingsEntry();
        DCControlBinding insertTextAggControl =
            (DCControlBinding)bindings.getControlBinding("SelectedFieldInsertTextAgg");
        AttributeBinding insertTextAggBinding = (AttributeBinding)insertTextAggControl;
        insertTextAggBinding.setInputValue(null);

    }

    /**
     * Same as onPopupCancel, for the new-view popup's insert text.
     */
    public void onPopupCancelNewView(PopupCanceledEvent pce) {
        TeldeTraRegionController.signalReturnFromDialog();
        BindingContext bc = BindingContext.getCurrent();
        DCBindingContainer bindings = (DCBindingContainer) bc.getCurrentBindingsEntry();
        DCControlBinding insertTextNewViewControl =
            (DCControlBinding)bindings.getControlBinding("SelectedFieldInsertTextNewView");
        AttributeBinding insertTextNewViewBinding = (AttributeBinding)insertTextNewViewControl;
        insertTextNewViewBinding.setInputValue(null);
    }

    /**
     * The aggregate insert text was built from the previous function's template, so changing the
     * function clears it until a new tree selection rebuilds it.
     */
    public void onFuncNameChange(ValueChangeEvent vce) {
        BindingContext bc = BindingContext.getCurrent();
        DCBindingContainer bindings = (DCBindingContainer) bc.getCurrentBindingsEntry();
        DCControlBinding insertTextAggControl =
            (DCControlBinding)bindings.getControlBinding("SelectedFieldInsertTextAgg");
        AttributeBinding insertTextAggBinding = (AttributeBinding)insertTextAggControl;
        insertTextAggBinding.setInputValue(null);   
    }

    /**
     * Copies the "expressionOut" return parameter into the Expression binding. resetValue drops
     * the editor's local value so it re-reads the binding, and addPartialTarget re-renders the
     * editor in the partial response.
     */
    public void onReturnFromExpressionBuilderDetach(ReturnEvent returnEvent) {
        TeldeTraRegionController.signalReturnFromDialog();
        Map returnParams = returnEvent.getReturnParameters();
        String expression = (String)returnParams.get("expressionOut");
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();
        oracle.binding.AttributeBinding ab =
            (oracle.binding.AttributeBinding)bc.getControlBinding("Expression");
        ab.setInputValue(expression);
        getBuilderField().resetValue();
        AdfFacesContext.getCurrentInstance().addPartialTarget(getBuilderField());
        
    }

    /**
     * Copies #{pageFlowScope.expression} into #{pageFlowScope.originalExpression}.
     */
    public void setOrigExpr() {
        // Overwrites any earlier snapshot; when no expression is in page flow scope, null is
        // stored.
        Map pfs = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        pfs.put("originalExpression", pfs.get("expression"));
    }
    /**
     * Before the new-view popup opens, treats the table's first row as selected and runs
     * createInsertTextNewViewFunc, so the popup starts with insert text for that row. The clone
     * keeps the previous selection as the event's removed set.
     */
    public void onPopupFetch(PopupFetchEvent pfe) {

        RowKeySet selectedRowKeys = tableNewView.getSelectedRowKeys();
        Object origRowKey = tableNewView.getRowKey();
        RowKeySet unselectedRows = selectedRowKeys.clone();
        try {       
            // Setting row index 0 makes the first row current so that getRowKey returns its key.
            tableNewView.setRowIndex(0);
            Object newKey = tableNewView.getRowKey();
            selectedRowKeys = tableNewView.getSelectedRowKeys();
            selectedRowKeys.add(newKey);	
            SelectionEvent se = new SelectionEvent(tableNewView, unselectedRows, selectedRowKeys);
            createInsertTextNewViewFunc(se);
        } finally {
            // Restores the table's current row even if building the insert text throws, so later
            // rendering does not start from row 0.
            tableNewView.setRowKey(origRowKey);
        }
       
    }

    public void setWebServiceInsertText(RichOutputText webServiceInsertText) {
        this.webServiceInsertText = webServiceInsertText;
    }

    public RichOutputText getWebServiceInsertText() {
        return webServiceInsertText;
    }

    /**
     * The output whose component insertWSCallAction does not pass; only webServiceInsertText's ID
     * goes to the client.
     */
    public void setWebServiceMethodParamDescriptorText(RichOutputText webServiceDescText) {
        this.webServiceMethodParamDescriptorText = webServiceDescText;
    }

    public RichOutputText getWebServiceMethodParamDescriptorText() {
        return webServiceMethodParamDescriptorText;
    }

    /**
     * Passed by insertWSCallAction as the source of the web-service call text.
     */
    public String getWebServiceInsertTextAbsId() {
        return this.webServiceInsertText.getClientId(FacesContext.getCurrentInstance());
    }

    public void setWebServiceMethodParamExampleText(RichOutputText webServiceParamExampleText) {
        this.webServiceMethodParamExampleText = webServiceParamExampleText;
    }

    public RichOutputText getWebServiceMethodParamExampleText() {
        return webServiceMethodParamExampleText;
    }

    /**
     * Sets the "Expression" binding from the "expressionValue" parameter of the client event
     * raised when the detached expression builder is closed.
     * @param event the client event carrying the expression value
     */
    public void doDetachEBEvent(ClientEvent event) {
        // A missing "expressionValue" parameter yields null, which is then written into the
        // binding.
        String expression = (String)event.getParameters().get("expressionValue");
        BindingContext bindingContext = BindingContext.getCurrent();
        BindingContainer bc = bindingContext.getCurrentBindingsEntry();
        oracle.binding.AttributeBinding ab =
            (oracle.binding.AttributeBinding)bc.getControlBinding("Expression");
        ab.setInputValue(expression);
    }

    /**
     * Returns the current expression of the expression view object.
     * @return The expression string, or null if none is available.
     */
    public String finishExpressionBuilderDialog() {
        return getExpression();
    }

    // helper method to init standard object attr expression edit
    public String initExpressionBuilderDialogStandardAttrEdit() {
        // Ignores the page-flow data-control settings and always reads UpdateableExpression from
        // the first row of StandardObjectAttribute in the default data control. A missing module,
        // view object, row or value becomes an empty string, so callers never get null.
        String ExpressionIterDCName = BUSINESS_EDITOR_DATA_CONTROL;
        String ExpressionIterVOName = "StandardObjectAttribute";
        String expression = null;
        
        ApplicationModule am =
            ADFUtils.getApplicationModuleForDataControl(ExpressionIterDCName);
        if (am != null) { 
            ViewObject vo = am.findViewObject(ExpressionIterVOName);
            if (vo != null) {
                Row first = vo.first();
                if (first != null) {
                    expression = (String)first.getAttribute("UpdateableExpression");
                }
            }
        }
        if (expression == null) {
            expression = "";
        }
        return expression;           
    }
    
    /**
     * Shows the debug button only when page flow scope allows it and DEBUG_SYSTEM_PROPERTY is set.
     */
    public boolean getShowDebugButton() {
        // The page flow must allow the debug button and the system property must be set.
        if (isDebugButtonSupported()) {
            // If the system property has been set, i.e. != null, return true to show the button.
            if (System.getProperty(DEBUG_SYSTEM_PROPERTY) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the expression, its identifier, model, owner type, trigger value and attribute
     * name. It stores them in a new map in session scope, replacing any earlier one, then opens
     * the debugger task flow in a browser window through a client script. The task flow URL is
     * built with an empty parameter map, so the only route for the values is the session map.
     */
    public void launchDebugWindow(ActionEvent ae) {
        String taskflowId = "groovy-debugger-flow";
        String taskflowDocument = "/WEB-INF/teldetra/flows/groovy-debugger-flow.xml";
        
        Map session = ADFContext.getCurrent().getSessionScope();
        Map sessionStore = new TreeMap();
        // The session DebugBean serves as the lock while the map is stored. Without one, the lock
        // is a fresh object that only this call holds.
        Object debugBean = EL.get("#{sessionScope.DebugBean}");
        if (debugBean == null) {
            debugBean = new Object();
        }
        String expression = getExpression();
        String expressionId = getExpressionId();
        String model = getModel();
        // getOwnerType must return non-null here, because toString is called on it directly.
        String ownerType = getOwnerType().toString();
        String triggerName = getTriggerName();
        String attrName = getAttrName();
        synchronized (debugBean) {
            sessionStore.put("expression", expression);
            sessionStore.put("expressionId", expressionId);
            sessionStore.put("model", model);
            sessionStore.put("ownerType", ownerType);
            sessionStore.put("triggerName", triggerName);
            sessionStore.put("attrName", attrName);
            session.put(DEBUG_SESSION_STORE_KEY, sessionStore);
        }
        Map<String,Object> params = new HashMap<String,Object>();
        String taskflowURL =
            ControllerContext.getInstance().getTaskFlowURL(false, new TaskFlowId(taskflowDocument, taskflowId), params);
          // The URL is embedded between single quotes in the generated call.
          String script = "oracle._internal_jbobe.debugWindowOpen('" + taskflowURL + "');";
        writeJavaScriptToClient(script);
    }

    /**
     * Passes six client IDs in a fixed order: aggregate flag, display name, template text, editor,
     * function popup and new-view popup. Every one of those components must be bound.
     */
    public void insertFuncAction(ActionEvent event) {
        String js = 
          "oracle._internal_jbobe.insertfuncServerSide('" + 
             getSelectedIsAggregateFunctionAbsId() + "', '" + 
             getSelectedDisplayNameTextAbsId() + "', '" + 
             getSelectedInsertTextAbsId() + "', '" + 
             getExpressionAbsId() + "', '" + 
             getPopupAbsId() + "', '" + 
             getPopupNewViewAbsId() + "');";
        writeJavaScriptToClient(js);
    }

    /**
     * Passes the field insert text output and the editor to the client, which inserts the text
     * that createInsertTextField prepared.
     */
    public void insertModelFieldAction(ActionEvent event) {
        String js = 
          "oracle._internal_jbobe.insertmodelfieldServerSide('" + 
            getSelectedFieldInsertTextAbsId() + "', '" + 
            getExpressionAbsId() + "');";
        writeJavaScriptToClient(js);        
    }

    public void insertKeywordAction(ActionEvent event) {
        String js = 
          "oracle._internal_jbobe.insertkeywordServerSide('" + 
             getKeywordInsertTextAbsId() + "', '" + 
             getExpressionAbsId() + "');";
        writeJavaScriptToClient(js);        
    }

    public void insertWSCallAction(ActionEvent event) {
        String js = 
          "oracle._internal_jbobe.insertwscallServerSide('" + 
             getWebServiceInsertTextAbsId() + "', '" + 
             getExpressionAbsId() + "');";
        writeJavaScriptToClient(js);        
    }
    
    /**
     * Queues the script through Trinidad's ExtendedRenderKitService, which sends it with the
     * current response for the browser to run. Being static, it needs only a current FacesContext.
     */
    public static void writeJavaScriptToClient(String script) {
        FacesContext fctx = FacesContext.getCurrentInstance();
        ExtendedRenderKitService erks = null;
        erks = Service.getRenderKitService(fctx, ExtendedRenderKitService.class);
        erks.addScript(fctx, script);
    }

    /**
     * Reads Expression from the first row of the configured view object. first() also moves that
     * view object's current row to its first row. Returns null when the module, view object or row
     * is missing.
     */
    private String getExpression() {
        ViewObject vo = getExpressionViewObject();
        if (vo != null) {
            Row first = vo.first();
            if (first != null) {
                return (String)first.getAttribute("Expression");
            }
        }
        return null;
    }

    /**
     * Combines model, attribute name, trigger value and owner type through ExprDefUtils. getModel
     * calls getTriggerName again, so the trigger lookup runs twice.
     */
    private String getExpressionId() {
        return ExprDefUtils.getExprIdentifier(getModel(), getAttrName(), getTriggerName(), getOwnerType());
    }

    /**
     * Maps #{pageFlowScope.expressionType} to an OwnerType through the validator utility.
     */
    private OwnerType getOwnerType() {
        GroovyValidatorUtil groovyValidatorUtil = new GroovyValidatorUtil();
        String expressionType = (String) EL.get("#{pageFlowScope.expressionType}");
        return groovyValidatorUtil.getOwnerTypeForExpressionType(expressionType);
    }

    /**
     * #{pageFlowScope.triggerName} names an attribute of the first row, and that attribute's value
     * is returned. Example: triggerName "X" returns the first row's X value. Returns null if any
     * step is missing.
     */
    private String getTriggerName() {
        ViewObject vo = getExpressionViewObject();
        if (vo != null) {
            Row first = vo.first();
            if (first != null) {
                String triggerName = (String) EL.get("#{pageFlowScope.triggerName}");
                if (triggerName != null) {
                    return (String)first.getAttribute(triggerName);
                }
            }
        }
        return null;
    }
    
    /**
     * Boolean.parseBoolean accepts "true" in any case; anything else, or an unset value, gives
     * false. A non-String value in page flow scope throws ClassCastException.
     */
    private boolean isDebugButtonSupported() {
        Object debugButtonSupported = EL.get("#{pageFlowScope.debugButtonSupported}");
        if (debugButtonSupported != null) {
            return Boolean.parseBoolean((String)debugButtonSupported);
        }
        return false;
    }

    /**
     * Reads OperId from the first row of the expression view object, or null when module, view
     * object or row is missing.
     */
    private String getOperationId() {
        ViewObject vo = getExpressionViewObject();
        if (vo != null) {
            Row first = vo.first();
            if (first != null) {
                return (String)first.getAttribute("OperId");
            }
        }
        return null;
    }

    /**
     * The AttributeListAttributeName binding wins; an empty or null value falls back to
     * #{pageFlowScope.attributeName}. The result may still be null, which the insert-text builders
     * treat as nothing to insert.
     */
    private String getAttrName() {
        BindingContext bc = BindingContext.getCurrent();
        DCBindingContainer bindings = (DCBindingContainer) bc.getCurrentBindingsEntry();
        DCControlBinding attrNameControl =
            (DCControlBinding)bindings.getControlBinding("AttributeListAttributeName");
        AttributeBinding attrNameBinding = (AttributeBinding)attrNameControl;
        String attrName = (String)attrNameBinding.getInputValue();
        if (attrName == null || attrName.equals("")) {
            attrName = (String) EL.get("#{pageFlowScope.attributeName}");
        }
        return attrName;
    }

    /**
     * Resolves the data control the same way as getExpressionViewObject, defaulting to
     * BUSINESS_EDITOR_DATA_CONTROL.
     */
    private ApplicationModule getAM() {
        String pfsExpressionIterDCName = (String) EL.getWithDefault("#{pageFlowScope.ExpressionIterDCName}", BUSINESS_EDITOR_DATA_CONTROL);
        return ADFUtils.getApplicationModuleForDataControl(pfsExpressionIterDCName);        
    }
    /**
     * Both names come from page flow scope, with defaults. Returns null only when no application
     * module is found. The cast requires the found view object to be a ViewObjectImpl.
     */
    private ViewObjectImpl getExpressionViewObject() {
        String ExpressionIterDCName = (String) EL.getWithDefault("#{pageFlowScope.ExpressionIterDCName}", BUSINESS_EDITOR_DATA_CONTROL);
        String ExpressionIterVOName = (String) EL.getWithDefault("#{pageFlowScope.ExpressionIterVOName}", EXPRESSION_BUILDER_EXPRESSION);
        ViewObjectImpl voImpl = null;
        ApplicationModule am =
            ADFUtils.getApplicationModuleForDataControl(ExpressionIterDCName);
        if (am != null) {
            voImpl = (ViewObjectImpl)am.findViewObject(ExpressionIterVOName);
        }
        return voImpl;
    }

    /**
     * With a trigger value, the model is the full name of the primary entity behind the view
     * definition in pageFlowScope.model. Otherwise that page-flow value is returned unchanged.
     */
    private String getModel() {
        String triggerName = getTriggerName();
        if (triggerName == null) {
             Map pfs = AdfFacesContext.getCurrentInstance().getPageFlowScope();
             return (String)pfs.get("model");   
        } else {
            return getEntityName();
        }
    }

    /**
     * pageFlowScope.model is treated as a view definition name whose primary entity definition the
     * settings helper resolves.
     */
    private String getEntityName() {
        Map pfs = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String modelVO = (String)pfs.get("model");
        EntityDefImpl eoDef = BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(modelVO);
        return eoDef.getFullName();
    }
    
    /**
     * Gets the tooltip text to use for disabled fields.
     *
     * @return The tooltip text to use for disabled fields.
     */
    public String getReadOnlyTooltip() {
        return isReadOnly() ? readOnlyTooltip.getLocalizedMessage() : null;
    }

    /**
     * Returns a boolean indicating whether or not the component should be rendered read-only.
     *
     * @return A boolean indicating whether or not the component should be rendered read-only.
     */
    public boolean isReadOnly() {
        return isObjectDeprecated() || !isSandboxRequirementMet();
    }
    
    /**
     * Returns a boolean indicating whether or not the actual editable object has been marked as deprecated.
     *
     * @return A boolean indicating whether or not the actual editable object has been marked as deprecated.
     */
    @Override
    public boolean isObjectDeprecated() {
        // Property, DefaultValue and RecalcExpression look at the current row of
        // NewObjectAttribute, and only when the module is a BusinessEditorImpl. ObjectFunction,
        // Trigger and ValidationRule look at the expression view object's current row. Other owner
        // types are never deprecated. These checks read current rows, whereas the getters above
        // read first rows.
        Object o = null;
        // Switching on a null owner type throws NullPointerException, so
        // pageFlowScope.expressionType must map to a value.
        switch (getOwnerType()) {
            case Property:
            case DefaultValue:
            case RecalcExpression:
                ApplicationModule am = getAM();
                if (am instanceof BusinessEditorImpl) {
                    BusinessEditorImpl be = (BusinessEditorImpl) am;
                    NewObjectAttributeImpl attrVO = be.getNewObjectAttribute();
                    if (attrVO != null) {
                        o = attrVO.getCurrentRow();
                    }
                }
                break;
            case ObjectFunction:
            case Trigger:
            case ValidationRule:
                ViewObjectImpl vo = getExpressionViewObject();
                if (vo != null) {
                    o = vo.getCurrentRow();
                }
                break;
            default:
                return false;
        }
        // A row without an IsDeprecated value, or no row at all, counts as not deprecated.
        return o != null && ((Row)o).getAttributeIndexOf(ATTR_IS_DEPRECATED) > -1 ? 
          Boolean.TRUE.equals(((Row)o).getAttribute(ATTR_IS_DEPRECATED)) : false;
    }
}
