/*
 * Adds, edits, lists, reports and deletes object rules, field rules and triggers through the
 * console host, all attached to the account object. Each test gets a fresh Host on the object list
 * with sandbox S1 set. It opens the add or edit bean's page with its input parameters, types the
 * name and Groovy expression, and saves. The list pages are then shown and checked. The expression
 * check runs as the expression is typed, and an expression it refuses is not kept. That is why
 * several saves afterwards report an empty expression.
 */
package oracle.adf.businesseditor.view.flows.object_validator_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adfhost.Console;
import adfhost.Host;

import oracle.adf.share.ADFContext;

import org.junit.Before;
import org.junit.Test;

import teldetra.flows.object_trigger_add.AddNewTrigger;

/**
 * Object and field validation rules and triggers: their dialogs, lists, the Groovy validation of their
 * expressions and the object report, driven through the console host.
 */
public class BusinessRulesTest {
    /**
     * Input parameter that names the account object; every rule and trigger in these tests belongs
     * to it.
     */
    private static final String ACCOUNT = "viewDefFullName=hostapp.model.view.AccountVO";
    private Host host;

    @Before
    public void startApplication() throws Exception {
        host = new Host();
        run("open ShowObjects");
        run("eval #{sessionScope.sboxname = 'S1'}");
    }

    private String run(String line) {
        return Console.execute(host, line);
    }

    /**
     * Returns the output of the expression change and of the save joined together, so a message
     * raised while typing and the save's result are checked in one string.
     */
    private String addRule(String bean, String input, String name, String expression) {
        run("open " + bean + " " + input);
        run("set Name " + name);
        return run("set Expression \"" + expression + "\"") + run("click onSaveAndCloseClicked");
    }

    @Test
    public void objectRuleIsAddedEditedReportedAndDeleted() {
        // Done is the save outcome; the expression also allows a null revenue.
        assertEquals("result: Done\n", addRule("AddNewValidator", ACCOUNT, "RevCheck", "Revenue == null || Revenue > 0"));
        run("open EditValidator " + ACCOUNT + " ruleName=RevCheck");
        run("set ErrorMessage \"Revenue must be positive\"");
        assertEquals("result: Done\n", run("click onSaveAndCloseClicked"));
        // The object triggers list shows object rules too, with the error message set in the edit
        // step.
        assertTrue(run("open ShowObjectTriggers " + ACCOUNT).contains(
            "ObjectRulesIterator: 1 rows\n * Name=RevCheck  Expression=Revenue == null || Revenue > 0  ErrorMessage=Revenue must be positive"));
        run("open ViewObjectReport " + ACCOUNT);
        // The report lists each object rule as an HTML paragraph.
        assertTrue(run("eval #{ViewObjectReport.pageContext}").contains("<p>ObjectValidator: RevCheck</p>"));
        run("open ShowObjectTriggers " + ACCOUNT);
        // Deleting with no row selected gives an error rather than an outcome.
        assertTrue(run("click onRemoveValidatonRule").contains("error: Select the rule or trigger to delete."));
        run("select ObjectRulesIterator RevCheck");
        assertEquals("result: DeletedValidator\n", run("click onRemoveValidatonRule"));
        assertTrue(run("show ObjectRulesIterator").contains("ObjectRulesIterator: 0 rows"));
    }

    @Test
    public void emptyNamesAndBadConditionsAreRefused() {
        // The quoted pair sets an empty name; since the expression is valid, the name error is the
        // only output.
        String empty = addRule("AddNewValidator", ACCOUNT, "\"\"", "Revenue > 0");
        assertEquals("error: The name must start with a letter and hold only letters, digits and underscores.\n", empty);
        // For 1 + the check reports the dangling plus at column 3 while typing and keeps nothing,
        // so the save then finds the expression empty.
        String syntax = addRule("AddNewValidator", ACCOUNT, "Bad", "1 +");
        assertTrue(syntax, syntax.startsWith("message: ERROR 2 The script has a syntax error: Error parsing expression on line 1 at column 3 with a message of: expecting EOF, found '+'\n"));
        assertTrue(syntax, syntax.endsWith("error: The expression is empty.\n"));
        assertTrue(addRule("AddNewValidator", ACCOUNT, "Bad", "Foo > 1").contains(
            "message: ERROR 2 The script uses unknown names: These names match no field of the object: Foo"));
        // Saving the same name twice on one object is refused on the second save.
        addRule("AddNewValidator", ACCOUNT, "Twice", "true");
        assertTrue(addRule("AddNewValidator", ACCOUNT, "Twice", "true").contains("already has a rule or trigger named Twice"));
    }

    @Test
    public void theFieldValidatorChecksTheExpressionAsItIsTyped() {
        run("open AddNewValidator " + ACCOUNT);
        // Assigning to adf is refused.
        assertTrue(run("set Expression \"adf = 1\"").contains(
            "message: ERROR 2 The script assigns a value it may not change: These names cannot be assigned a value: adf"));
        // Use of java.lang.System is refused.
        assertTrue(run("set Expression \"System.exit(0)\"").contains("The class java.lang.System may not be used in a script."));
        // A dotted name is reported whole, as AccountId.x.
        assertEquals("message: ERROR 2 The script uses unknown names: These names match no field of the object: AccountId.x\nrenderResponse\n",
                     run("set Expression \"AccountId.x\""));
        // An accepted expression produces no output at all.
        assertEquals("", run("set Expression \"Name != null\""));
        // A refused expression leaves the draft holding the last accepted one, which the next line
        // reads back.
        assertTrue(run("set Expression \"1 +\"").contains("message: ERROR 2 The script has a syntax error"));
        assertTrue(run("show RuleDraftIterator").contains("Expression=Name != null"));
    }

    @Test
    public void theFieldValidatorRefusesAnAnnotationWithoutRunningItsTransformation() {
        run("open AddNewValidator " + ACCOUNT);
        // The ASTTest annotation would run its closure while the script compiles; the check
        // refuses it at column 1 as a syntax error.
        assertEquals("message: ERROR 2 The script has a syntax error: Error parsing expression on line 1 at column 1 with a message of: " +
                     "annotations are not allowed\nrenderResponse\n",
                     run("set Expression \"@groovy.transform.ASTTest(value={ assert true }) def x = Revenue\""));
    }

    @Test
    public void fieldRulesUseNewValueNotTheObjectsFields() {
        // Adding attrName turns the dialog into one for a field of the object.
        String input = ACCOUNT + " attrName=Revenue";
        // A field rule may only use newValue and oldValue, so naming the field Revenue is refused;
        // an object rule, conversely, does not know those two names.
        assertEquals("message: ERROR 2 The script does not fit a field validator: A field validator checks newValue and oldValue; " +
                     "these names cannot be used here: Revenue\nrenderResponse\nerror: The expression is empty.\n",
                     addRule("AddAttributeValidator", input, "Positive", "Revenue > 0"));
        assertTrue(addRule("AddNewValidator", ACCOUNT, "Growth", "newValue > oldValue").contains("match no field of the object: newValue, oldValue"));
        assertEquals("result: Done\n", addRule("AddAttributeValidator", input, "Positive", "newValue > 0"));
        run("open EditAttributeValidator " + ACCOUNT + " ruleName=Positive");
        run("set Expression \"newValue >= 0\"");
        assertEquals("result: Done\n", run("click onSaveAndCloseClicked"));
        assertTrue(run("open ShowAttributeValidators " + input).contains("* Name=Positive  Expression=newValue >= 0"));
        // Deleting is enabled while the list holds a rule and disabled once it is empty again.
        assertEquals("result: false\n", run("eval #{ShowAttributeValidators.deleteActionDisabled}"));
        // Returning from the add dialog only repaints the list table.
        assertEquals("repaint: listTable\n", run("click onReturnFromAddValidatorDialog"));
        run("select ObjectFieldRulesIterator Positive");
        assertEquals("result: DeletedAttrValidator\n", run("click onRemoveAttributeValidator"));
        assertTrue(run("show ObjectFieldRulesIterator").contains("0 rows"));
        assertEquals("result: true\n", run("eval #{ShowAttributeValidators.deleteActionDisabled}"));
    }

    @Test
    public void aNewTriggerIsHandedOnAndListedWithItsEvent() {
        run("open AddNewTrigger " + ACCOUNT + " attrName=Revenue");
        run("set Name RevChanged");
        run("set Expression \"Revenue != null\"");
        // Saves inside a request to read what it hands to the next activity: operation AddTrigger,
        // and attrNameArg holding the trigger name RevChanged.
        Host.Result added = host.request(() -> ((AddNewTrigger)host.getPage().bean).onSaveAndCloseClicked() + " " +
                                         ADFContext.getCurrent().getRequestScope().get("operation") + " " +
                                         ADFContext.getCurrent().getRequestScope().get("attrNameArg"));
        assertEquals("Done AddTrigger RevChanged", added.value);
        run("open AddNewTrigger " + ACCOUNT);
        run("set Name OnCreate");
        run("set Expression \"setAttribute('Name', 'x')\"");
        // A trigger on the whole object needs an event type; the field trigger above gets
        // AfterChanged without one being set.
        assertTrue(run("click onSaveAndCloseClicked").contains("error: The trigger event must be one of"));
        run("set TriggerType AfterCreate");
        assertEquals("result: Done\n", run("click onSaveAndCloseClicked"));
        run("open EditTrigger " + ACCOUNT + " triggerName=OnCreate");
        run("set TriggerType BeforeUpdate");
        // The edit trigger page saves through onSaveAndCloseButtonClicked, not
        // onSaveAndCloseClicked.
        assertEquals("result: Done\n", run("click onSaveAndCloseButtonClicked"));

        String triggers = run("open ShowObjectTriggers " + ACCOUNT);
        // The star marks the current row; the field trigger carries its attribute, while the
        // object trigger has AttrName null.
        assertTrue(triggers, triggers.contains("CustomTriggersIterator: 2 rows\n * Name=RevChanged  TriggerType=AfterChanged  AttrName=Revenue"));
        assertTrue(triggers, triggers.contains("   Name=OnCreate  TriggerType=BeforeUpdate  AttrName=null"));
        run("select CustomTriggersIterator OnCreate");
        // Removing and adding on the tree table each answer with only a repaint; the row count is
        // read after both clicks.
        assertEquals("repaint: listTable\n", run("click onTreeTableRemoveButtonPressed"));
        assertEquals("repaint: listTable\n", run("click onAddTrigger"));
        assertTrue(run("show CustomTriggersIterator").contains("CustomTriggersIterator: 1 rows"));

        run("open ShowAttributeTriggers " + ACCOUNT + " attrName=Revenue");
        run("select CustomTriggersIterator RevChanged");
        // A field trigger is deleted from the field's own trigger list.
        assertEquals("result: DeletedTrigger\n", run("click deleteButtonPressAction"));
        run("click onReturnFromAddValidatorDialog");
        assertTrue(run("show CustomTriggersIterator").contains("CustomTriggersIterator: 0 rows"));
    }

    @Test
    public void theListKeepsItsObjectAfterAFieldTriggersDialog() {
        run("open AddNewTrigger " + ACCOUNT);
        run("set Name OnCreate");
        run("set TriggerType AfterCreate");
        run("set Expression \"println 1\"");
        run("click onSaveAndCloseClicked");
        run("open ShowObjectTriggers " + ACCOUNT);
        // The field trigger dialog opens as a region over the object triggers list, and close
        // returns to that list.
        run("region AddNewTrigger " + ACCOUNT + " attrName=Revenue");
        run("set Name RevChanged");
        run("set Expression \"println 2\"");
        run("click onSaveAndCloseClicked");
        run("close");
        run("region EditTrigger " + ACCOUNT + " triggerName=RevChanged");
        run("set Expression \"println 3\"");
        assertEquals("result: Done\n", run("click onSaveAndCloseButtonClicked"));
        run("close");
        // After the dialogs, the list still shows the account's two triggers, with the edited
        // expression.
        run("click onReturnFromAddValidatorDialog");
        String triggers = run("show CustomTriggersIterator");
        assertTrue(triggers, triggers.startsWith("CustomTriggersIterator: 2 rows\n * Name=OnCreate"));
        assertTrue(triggers, triggers.contains("Name=RevChanged  TriggerType=AfterChanged  AttrName=Revenue  Expression=println 3"));
    }

    @Test
    public void listsOfferEditingOnlyInASandboxOnActiveObjects() {
        run("open ShowObjectValidators " + ACCOUNT);
        assertEquals("result: false\n", run("eval #{ShowObjectValidators.createActionDisabled}"));
        assertEquals("result: Edit the selected validation rule\n", run("eval #{ShowObjectValidators.openSelectedShortDesc}"));
        // Without a sandbox, creating is disabled and the open link's tooltip changes from edit to
        // open.
        run("eval #{sessionScope.sboxname = null}");
        assertEquals("result: true\n", run("eval #{ShowObjectValidators.createActionDisabled}"));
        assertEquals("result: Open this validation rule\n", run("eval #{ShowObjectValidators.openSelectedLinkShortDesc}"));
        run("eval #{sessionScope.sboxname = 'S1'}");
        run("open ShowObjects");
        run("region NewCustomObject");
        run("set ApiName Order");
        run("click onClickOkButton");
        run("close");
        // Re-runs the list query so that the new object can be selected.
        run("click Execute");
        run("select ObjectListIterator hostapp.model.view.custom.Order_c");
        // On a deprecated custom object, creating stays disabled even inside the sandbox.
        run("click deprecateCustomObject");
        run("open ShowObjectTriggers viewDefFullName=hostapp.model.view.custom.Order_c");
        assertEquals("result: true\n", run("eval #{ShowObjectTriggers.createActionDisabled}"));
        assertEquals("result: Open the selected trigger\n", run("eval #{ShowObjectTriggers.openSelectedShortDesc}"));
        run("open ShowAttributeValidators " + ACCOUNT + " attrName=Revenue");
        // A selection change repaints all six action controls.
        String repaint = run("click onTreeTableSelectionChanged listTable");
        assertEquals("repaint: addButton\nrepaint: editButton\nrepaint: deleteButton\nrepaint: editLink\nrepaint: editMenuItem\nrepaint: deleteMenuItem\n",
                     repaint);
        assertEquals("result: true\n", run("eval #{ShowObjectTriggers.showAttributeTriggers}"));
    }
}
