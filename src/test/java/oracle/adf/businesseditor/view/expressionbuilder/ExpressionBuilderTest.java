/*
 * Tests for the expression builder, driven through the console host: syntax checks, the Fields
 * tree, palette inserts, the aggregate and newView popups, opening and closing the builder,
 * debugging, the read-only rules, page tokens and the Lookups EL maps. Before each test, setup
 * makes a fresh host and sets the sandbox name. After each test, the Groovy debug system property
 * is cleared. Tests open the ExpressionBean page with a model and an expressionType, then click
 * actions and compare the printed output or binding values. The steps within a test depend on what
 * the earlier steps selected.
 */
package oracle.adf.businesseditor.view.expressionbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adfhost.Console;
import adfhost.Host;

import oracle.jbo.server.ViewDefImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The expression builder (its bean, the Fields tab and the aggregate popup), page tokens and the EL
 * lookup maps, driven through the console host.
 */
public class ExpressionBuilderTest {
    /**
     * An open-command argument, joined after the page name.
     */
    private static final String OPPORTUNITY = "model=hostapp.model.view.OpportunityVO";
    /**
     * Bean-name prefixes joined with a member name into EL expressions and click commands, such as
     * "click ExpressionBuilderFieldsTreeBean.onTreeSelectionChanged ...".
     */
    private static final String FIELDS = "ExpressionBuilderFieldsTreeBean.";
    private static final String AGGREGATES = "ExpressionBuilderAggregateFuncTreeBean.";
    private static final String GROOVY_DEBUG = "oracle.adfinternal.model.groovydebug";
    private Host host;

    @Before
    public void startApplication() throws Exception {
        host = new Host();
        // An active sandbox is needed for an editable builder; the read-only test shows that a
        // null sandbox name makes the builder read-only.
        run("eval #{sessionScope.sboxname = 'S1'}");
    }

    @After
    public void clearDebugSwitch() {
        System.clearProperty(GROOVY_DEBUG);
    }

    private String run(String line) {
        return Console.execute(host, line);
    }

    /**
     * Prints the binding's inputValue as a "result:" line, for example "result: Amount\n".
     */
    private String value(String binding) {
        return run("eval #{bindings." + binding + ".inputValue}");
    }

    @Test
    public void checksTheSyntaxOfTheTypedExpression() {
        run("open ExpressionBean " + OPPORTUNITY + " expressionType=ObjectFunction");
        run("set Expression \"return nvl(Amount, 0) * 2\"");
        // A script that parses gives the INFO success message with code 0.
        assertEquals("message: INFO 0 Success: Script Parsed Successfully\n", run("click ExpressionBean.doSyntaxCheck"));
    }

    @Test
    public void namesTheCheckAcceptsWithoutAFieldParse() {
        run("open ExpressionBean model=hostapp.model.view.AccountVO expressionType=Trigger");
        // For a Trigger, the name object is accepted; for an AttributeValidator, newValue and
        // source are accepted, as the next check shows.
        run("set Expression \"object.Revenue > 5\"");
        assertEquals("message: INFO 0 Success: Script Parsed Successfully\n", run("click ExpressionBean.doSyntaxCheck"));
        run("open ExpressionBean model=hostapp.model.view.AccountVO expressionType=AttributeValidator");
        run("set Expression \"newValue > source.Revenue\"");
        assertEquals("message: INFO 0 Success: Script Parsed Successfully\n", run("click ExpressionBean.doSyntaxCheck"));
    }

    @Test
    public void anExpressionThatDoesNotParseGivesTheParseErrorAndNoneGivesNothing() {
        run("open ExpressionBean " + OPPORTUNITY + " expressionType=ObjectFunction");
        // With no expression typed, the check prints nothing.
        assertEquals("", run("click ExpressionBean.doSyntaxCheck"));
        run("set Expression \"def x = (1 +\"");
        String check = run("click ExpressionBean.doSyntaxCheck");
        // Only the start of the parse-error message is compared, up to the line and column.
        assertTrue(check, check.startsWith("message: ERROR 2 Error Parsing Script: Error parsing expression on line 1 at column 12"));
    }

    @Test
    public void theCheckRefusesAnAnnotationWithoutRunningItsTransformation() {
        run("open ExpressionBean " + OPPORTUNITY + " expressionType=ObjectFunction");
        run("set Expression \"@groovy.transform.ASTTest(value={ assert true }) def x = 1\"");
        // The annotated script is rejected at column 1 with "annotations are not allowed", as a
        // parse error with code 2.
        assertEquals("message: ERROR 2 Error Parsing Script: Error parsing expression on line 1 at column 1 with a message of: " +
                     "annotations are not allowed\n", run("click ExpressionBean.doSyntaxCheck"));
    }

    @Test
    public void picksAFieldOfTheObjectOrOfAReferenceAndInsertsIt() {
        run("open ExpressionBean " + OPPORTUNITY + " expressionType=Trigger");
        // Selecting the first tree node puts the first field, OptyId, into the insert text.
        run("click " + FIELDS + "selectFirstTreeNode true");
        assertEquals("result: OptyId\n", value("SelectedFieldInsertText"));
        run("click ExpressionBean.createInsertTextField " + FIELDS + "table Amount");
        assertEquals("result: Amount\n", value("SelectedFieldInsertText"));
        // Amount lies directly on the model's root node, so the flag is true.
        assertEquals("result: true\n", run("eval #{ExpressionBean.currentNodeInCollectionOrAtRoot}"));
        run("click " + FIELDS + "onTreeSelectionChanged " + FIELDS + "tree OpportunityVO/AccountName/PrimaryContact");
        run("click ExpressionBean.createInsertTextField " + FIELDS + "table Email");
        // A field reached through references is inserted as a path joined with the safe-navigation
        // operator "?.".
        assertEquals("result: AccountName?.PrimaryContact?.Email\n", value("SelectedFieldInsertText"));
        assertEquals("result: false\n", run("eval #{ExpressionBean.currentNodeInCollectionOrAtRoot}"));
        // The insert action only emits a client script that names the hidden insert-text field and
        // the builder field.
        assertEquals("script: oracle._internal_jbobe.insertmodelfieldServerSide('selectedFieldInsertText', 'builderField');\n",
                     run("click insertModelFieldAction"));
    }

    @Test
    public void insideACollectionOnlyTheFieldNameIsInserted() {
        run("open ExpressionBean " + OPPORTUNITY + " expressionType=Trigger");
        run("click " + FIELDS + "onTreeSelectionChanged " + FIELDS + "tree OpportunityVO/AccountName/Contacts");
        assertEquals("result: Contacts\n", run("eval #{" + FIELDS + "currentlySelectedAttributeName}"));
        // On a collection node, the selected attribute is the collection (Contacts), but the
        // insert text is a bare field name, ContactId, with no path in front.
        assertEquals("result: ContactId\n", value("SelectedFieldInsertText"));
        assertEquals("result: true\n", run("eval #{ExpressionBean.currentNodeInCollectionOrAtRoot}"));
    }

    @Test
    public void theFieldsTabSelectsTheFirstNodeOnceAndIsHiddenForAttributeValidators() {
        run("open ExpressionBean " + OPPORTUNITY + " expressionType=Trigger");
        // Disclosing the tab lets the rendered hook select the root node (OpportunityVO) the first
        // time it is evaluated.
        run("eval #{" + FIELDS + "showDetailItem.disclosed = true}");
        assertEquals("result: true\n", run("eval #{" + FIELDS + "renderedHookForFieldsTab}"));
        assertEquals("result: OpportunityVO\n", run("eval #{" + FIELDS + "currentlySelectedAttributeName}"));
        run("click " + FIELDS + "onTreeSelectionChanged " + FIELDS + "tree OpportunityVO/AccountName");
        // A second evaluation of the hook keeps the user's AccountName selection, so the first
        // node is selected only once.
        run("eval #{" + FIELDS + "renderedHookForFieldsTab}");
        assertEquals("result: AccountName\n", run("eval #{" + FIELDS + "currentlySelectedAttributeName}"));
        run("open ExpressionBean " + OPPORTUNITY + " expressionType=AttributeValidator");
        // The Fields tab is hidden for attribute validators and for a global function opened with
        // no model.
        assertEquals("result: false\n", run("eval #{" + FIELDS + "renderedHookForFieldsTab}"));
        run("open ExpressionBean expressionType=GlobalFunction");
        assertEquals("result: false\n", run("eval #{" + FIELDS + "renderedHookForFieldsTab}"));
    }

    @Test
    public void insertsAPaletteFunctionKeywordOrWebServiceCall() {
        run("open ExpressionBean " + OPPORTUNITY + " expressionType=ObjectFunction");
        // Each insert action only emits a client script naming the hidden fields it reads and the
        // builder field to write into.
        assertEquals("script: oracle._internal_jbobe.insertfuncServerSide('selectedIsAggregateFunction', " +
                     "'selectedDisplayNameText', 'selectedInsertText', 'builderField', 'popup', 'popupNewView');\n",
                     run("click insertFuncAction"));
        assertEquals("script: oracle._internal_jbobe.insertkeywordServerSide('keywordInsertText', 'builderField');\n",
                     run("click insertKeywordAction"));
        assertEquals("script: oracle._internal_jbobe.insertwscallServerSide('webServiceInsertText', 'builderField');\n",
                     run("click insertWSCallAction"));
    }

    @Test
    public void buildsAnAggregateOverACollection() {
        run("open ExpressionBean model=hostapp.model.view.AccountVO expressionType=ObjectFunction");
        run("select FunctionsIterator sum");
        run("click " + AGGREGATES + "onTreeSelectionChanged " + AGGREGATES + "tree Contacts");
        // Selecting a collection in the aggregate tree gives the aggregate over all rows, "*";
        // picking ContactId in the table replaces "*" with the field name.
        assertEquals("result: Contacts.sum('*')\n", value("SelectedFieldInsertTextAgg"));
        run("click ExpressionBean.createInsertTextAggFunc " + AGGREGATES + "table ContactId");
        assertEquals("result: Contacts.sum('ContactId')\n", value("SelectedFieldInsertTextAgg"));
        run("click onFuncNameChange");
        // Changing the function clears the aggregate text back to null.
        assertEquals("result: null\n", value("SelectedFieldInsertTextAgg"));
    }

    @Test
    public void anAggregateUnderAReferenceNamesThePathAndCancelClearsIt() {
        run("open ExpressionBean " + OPPORTUNITY + " expressionType=ObjectFunction");
        run("select FunctionsIterator count");
        run("click " + AGGREGATES + "onTreeSelectionChanged " + AGGREGATES + "tree AccountName");
        // A reference that is not a collection gives no aggregate text and an empty attribute
        // list.
        assertEquals("result: null\n", value("SelectedFieldInsertTextAgg"));
        assertEquals("AttributeListIterator: 0 rows\n", run("show AttributeListIterator"));
        run("click " + AGGREGATES + "onTreeSelectionChanged " + AGGREGATES + "tree AccountName/Contacts");
        // A collection under a reference is prefixed with the reference path, joined with plain
        // dots rather than "?.".
        assertEquals("result: AccountName.Contacts.count('*')\n", value("SelectedFieldInsertTextAgg"));
        run("click onPopupCancel popup");
        assertEquals("result: null\n", value("SelectedFieldInsertTextAgg"));
    }

    @Test
    public void buildsANewViewCall() {
        run("open ExpressionBean " + OPPORTUNITY + " expressionType=ObjectFunction");
        run("select FunctionsIterator newView");
        run("click onPopupFetch popupNewView");
        // Fetching the popup fills in newView('AccountVO'); choosing a full view name then inserts
        // only its short name, ContactVO.
        assertEquals("result: newView('AccountVO')\n", value("SelectedFieldInsertTextNewView"));
        run("click createInsertTextNewViewFunc tableNewView hostapp.model.view.ContactVO");
        assertEquals("result: newView('ContactVO')\n", value("SelectedFieldInsertTextNewView"));
        run("click onPopupCancelNewView popupNewView");
        assertEquals("result: null\n", value("SelectedFieldInsertTextNewView"));
    }

    @Test
    public void opensAndClosesTheBuilderAndTakesTheDetachedBuildersExpression() {
        run("open ExpressionBean " + OPPORTUNITY + " expressionType=ObjectFunction expression=\"return 1\"");
        // setOrigExpr copies the page's starting expression into page-flow scope before any edit.
        run("click setOrigExpr");
        assertEquals("result: return 1\n", run("eval #{pageFlowScope.originalExpression}"));
        run("set Expression \"return 2\"");
        // Finishing the dialog returns the current edited expression, not the original one.
        assertEquals("result: return 2\n", run("click finishExpressionBuilderDialog"));
        // Returning from the detached builder repaints the builder field and writes expressionOut
        // into it.
        assertEquals("repaint: builderField\n", run("click onReturnFromExpressionBuilderDetach expressionOut=x"));
        assertEquals("result: x\n", run("eval #{ExpressionBean.builderField.value}"));
        run("click doDetachEBEvent expressionValue=y");
        assertEquals("result: y\n", value("Expression"));
    }

    @Test
    public void startsOnTheStandardAttributesUpdateableExpression() {
        run("open ExpressionBean model=hostapp.model.view.AccountVO expressionType=updateable");
        // With no StandardAttrEdit page open first, the updateable expression starts empty.
        assertEquals("result: \n", run("click initExpressionBuilderDialogStandardAttrEdit"));
        run("open StandardAttrEdit viewDefFullName=hostapp.model.view.AccountVO attrName=Revenue");
        run("set UpdateableExpression \"Active == true\"");
        // Opened with the region command after StandardAttrEdit, the builder starts from the value
        // typed into its UpdateableExpression binding.
        run("region ExpressionBean model=hostapp.model.view.AccountVO expressionType=updateable");
        assertEquals("result: Active == true\n", run("click initExpressionBuilderDialogStandardAttrEdit"));
    }

    @Test
    public void launchesTheDebuggerWithTheExpression() {
        run("open ExpressionBean " + OPPORTUNITY + " expressionType=ObjectFunction expression=\"return Amount\"" +
            " debugButtonSupported=true attributeName=Amount");
        // With the property unset the button is hidden; setting it, even to the text "false",
        // shows the button.
        assertEquals("result: false\n", run("eval #{ExpressionBean.showDebugButton}"));
        System.setProperty(GROOVY_DEBUG, "false");
        assertEquals("result: true\n", run("eval #{ExpressionBean.showDebugButton}"));
        String launch = run("click launchDebugWindow");
        // The launch script opens the debugger task flow, with the flow document path URL-encoded.
        assertTrue(launch, launch.contains("script: oracle._internal_jbobe.debugWindowOpen('/businesseditor/faces/adf.task-flow?" +
                                           "adf.tfId=groovy-debugger-flow&adf.tfDoc=%2FWEB-INF%2Fteldetra%2Fflows%2Fgroovy-debugger-flow.xml');"));
        // The session store holds the expression and its context; expressionId joins object short
        // name, owner type and attribute: OpportunityVO_ObjectFunction_Amount.
        assertEquals("result: {attrName=Amount, expression=return Amount, expressionId=OpportunityVO_ObjectFunction_Amount, " +
                     "model=hostapp.model.view.OpportunityVO, ownerType=ObjectFunction, triggerName=null}\n",
                     run("eval #{sessionScope['oracle.adfinternal.teldetra.debugSessionStore']}"));
        run("open DebugBean");
        // Polling reads the stored session entry, so DebugBean shows the launched expression.
        run("click pollSessionState");
        assertEquals("result: return Amount\n", run("eval #{DebugBean.code}"));
    }

    @Test
    public void isReadOnlyWithoutSandboxOrForADeprecatedObjectOrAttribute() {
        run("open ExpressionBean " + OPPORTUNITY + " expressionType=ObjectValidator");
        assertEquals("result: false\n", run("eval #{ExpressionBean.readOnly}"));
        assertEquals("result: null\n", run("eval #{ExpressionBean.readOnlyTooltip}"));
        run("eval #{sessionScope.sboxname = null}");
        // Clearing the sandbox makes the builder read-only and gives it an explanatory tooltip;
        // the sandbox is set again before the deprecation checks.
        assertEquals("result: true\n", run("eval #{ExpressionBean.readOnly}"));
        assertTrue(run("eval #{ExpressionBean.readOnlyTooltip}").startsWith("result: The expression cannot be changed"));
        run("eval #{sessionScope.sboxname = 'S1'}");
        ViewDefImpl.findDefObject("hostapp.model.view.ContactVO").setProperty("deprecated", "true");
        run("open ExpressionBean model=hostapp.model.view.ContactVO expressionType=ObjectValidator");
        // A deprecated object makes an ObjectValidator read-only, while an Expression on the same
        // object stays editable.
        assertEquals("result: true\n", run("eval #{ExpressionBean.readOnly}"));
        run("open ExpressionBean model=hostapp.model.view.ContactVO expressionType=Expression");
        assertEquals("result: false\n", run("eval #{ExpressionBean.readOnly}"));
        ((oracle.jbo.server.AttributeDefImpl)ViewDefImpl.findDefObject("hostapp.model.view.AccountVO")
            .findAttributeDef("Revenue")).setProperty("deprecated", "true");
        run("open StandardAttrEdit viewDefFullName=hostapp.model.view.AccountVO attrName=Revenue");
        run("region ExpressionBean model=hostapp.model.view.AccountVO expressionType=updateable");
        // A deprecated attribute makes its updateable expression read-only inside
        // StandardAttrEdit.
        assertEquals("result: true\n", run("eval #{ExpressionBean.readOnly}"));
    }

    @Test
    public void pageTokensGiveTitlesAndAskTheFieldTypesHandler() {
        run("open ExpressionBean " + OPPORTUNITY + " expressionType=ObjectFunction parentObjectDisplayName=Opportunity");
        // The operation name is Edit until modeForDisplay is set to Create.
        assertEquals("result: Edit\n", run("eval #{PageTokens.operationDisplayName}"));
        run("eval #{pageFlowScope.modeForDisplay = 'Create'}");
        assertEquals("result: Create\n", run("eval #{PageTokens.operationDisplayName}"));
        assertEquals("result: Opportunity\n", run("eval #{PageTokens.viewDefDisplayName}"));
        // The eval map evaluates the EL string given as its key; the single quotes inside it are
        // escaped for the outer expression.
        assertEquals("result: true\n", run("eval #{PageTokens.eval['#{pageFlowScope.modeForDisplay == \\'Create\\'}']}"));
        assertEquals("result: Edit Object: {object}\n", run("eval #{PageTokens.defaultPageTitleTemplateEditObject}"));
        run("open ObjectAttrMaintain viewDefFullName=hostapp.model.view.OpportunityVO type=Lookup");
        // For a lookup field, configuring the list display attribute is off, and choosing a lookup
        // target turns on configuring additional search attributes.
        assertEquals("result: false\n", run("eval #{PageTokens.allowConfiguringListDisplayAttributeForTargetView}"));
        run("click onChangeLookupInfo LookupInfo=hostapp.model.view.AccountVO");
        assertEquals("result: true\n", run("eval #{PageTokens.allowConfiguringAdditionalSearchAttributesForTargetView}"));
        assertEquals("result: Lookup\n", run("eval #{PageTokens.fieldType}"));
    }

    @Test
    public void lookupsTellANewRowAndParseTaskFlowIds() {
        run("open ExpressionBean " + OPPORTUNITY + " expressionType=ObjectFunction");
        // isCurrentRowNew accepts an iterator binding or its name, and is false for a row that was
        // not newly created.
        assertEquals("result: false\n", run("eval #{Lookups.isCurrentRowNew[bindings.ExpressionIterator]}"));
        assertEquals("result: false\n", run("eval #{Lookups.isCurrentRowNew['ExpressionIterator']}"));
        // taskFlowId splits "document#id" at "#" into the document name and the local task-flow
        // id.
        assertEquals("result: /WEB-INF/x.xml x\n",
                     run("eval #{Lookups.taskFlowId['/WEB-INF/x.xml#x'].documentName} #{Lookups.taskFlowId['/WEB-INF/x.xml#x'].localTaskFlowId}"));
        assertEquals("result: Dynamic Choice List\n", run("eval #{Lookups.datatypes['Lookup']}"));
        run("open WebServicesManagedBean");
        run("click CreateInsert");
        // After CreateInsert, the current row is reported as new.
        assertEquals("result: true\n", run("eval #{Lookups.isCurrentRowNew[bindings.WebServicesIterator]}"));
    }
}
