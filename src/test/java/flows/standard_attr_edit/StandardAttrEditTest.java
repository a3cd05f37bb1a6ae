/*
 * Tests for the standard-field edit dialog, its dependency shuttles and the lookup-type edit page,
 * driven through the console host. Before each test, setup sets the sandbox name and opens the
 * Revenue attribute of AccountVO, and every test starts from that state. Several tests save,
 * reopen the page, and check that the saved value comes back.
 */
package flows.standard_attr_edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adfhost.Console;
import adfhost.Host;

import org.junit.Before;
import org.junit.Test;

/**
 * The standard-field edit dialog with its dependencies shuttles, and the lookup-type edit page,
 * driven through the console host.
 */
public class StandardAttrEditTest {
    private Host host;

    @Before
    public void startApplication() throws Exception {
        host = new Host();
        // The sandbox name is set before the page opens, so the page sees an active sandbox.
        run("eval #{sessionScope.sboxname = 'S1'}");
        run("open StandardAttrEdit viewDefFullName=hostapp.model.view.AccountVO attrName=Revenue");
    }

    private String run(String line) {
        return Console.execute(host, line);
    }

    @Test
    public void savesTheUpdateableConditionOfAStandardField() {
        // The listbox is disabled first, so the repaint and the later assertion on its disabled
        // flag are checked against a known starting value.
        run("eval #{StandardAttrEdit.dependenciesSelectManyListbox.disabled = true}");
        run("eval #{StandardAttrEdit.updateableExpressionField.submittedValue = 'Active'}");
        // A key-up with a new submitted value repaints the listbox and the image link and renders
        // the response.
        assertEquals("repaint: dependenciesSelectManyListbox\nrepaint: commandImageLink\nrenderResponse\n",
                     run("click handleKeyUp updateableExpressionField"));
        assertEquals("result: Active\n", run("eval #{StandardAttrEdit.submittedValue}"));
        // A second key-up with the same submitted value only renders the response and repaints
        // nothing.
        assertEquals("renderResponse\n", run("click handleKeyUp updateableExpressionField"));
        run("click doLaunchEBEvent expressionValue=Active");
        assertEquals("result: Active\n", run("eval #{StandardAttrEdit.updateableExpressionField.value}"));
        // Returning from the builder with an empty expression repaints both controls, and the
        // listbox stays disabled, as the next assertion checks.
        assertEquals("repaint: dependenciesSelectManyListbox\nrepaint: commandImageLink\n",
                     run("click onReturnFromExpressionBuilder expressionOut="));
        assertEquals("result: true\n", run("eval #{StandardAttrEdit.dependenciesSelectManyListbox.disabled}"));
        run("click onReturnFromExpressionBuilder \"expressionOut=Industry != null\"");
        // Saving prints "Done"; reopening the page then shows the stored condition from the last
        // builder return.
        assertEquals("result: Done\n", run("click onSaveAndCloseForAttrEditClicked"));
        run("open StandardAttrEdit viewDefFullName=hostapp.model.view.AccountVO attrName=Revenue");
        assertEquals("result: Industry != null\n", run("eval #{bindings.UpdateableExpression.inputValue}"));
    }

    @Test
    public void theDependenciesShuttlesSaveTheirSelection() {
        assertEquals("result: [Annual Revenue]\n",
                     run("eval #{AttributeDependencies.allItems.stream().filter(i -> i.value == 'Revenue').map(i -> i.label).toList()}"));
        assertEquals("result: []\n", run("eval #{AttributeDependencies.selectedValues}"));
        run("eval #{AttributeDependencies.shuttle.value = ['Industry', 'Name']}");
        // Setting the shuttle value does not change selectedValues by itself; this
        // update-then-refresh click copies it in.
        run("click AttributeDependencies.updateThenRefreshSelectedList");
        assertEquals("result: [Industry, Name]\n", run("eval #{AttributeDependencies.selectedValues}"));
        // The save bean's shuttle holds only Name, and after the save and reopen the selection is
        // [Name], so this later selection replaces the earlier [Industry, Name].
        run("eval #{AttributeDependenciesSave.shuttle.value = ['Name']}");
        run("click AttributeDependenciesSave.saveSelectedList");
        run("click onSaveAndCloseForAttrEditClicked");
        run("open StandardAttrEdit viewDefFullName=hostapp.model.view.AccountVO attrName=Revenue");
        assertEquals("result: [Name]\n", run("eval #{AttributeDependencies.selectedValues}"));
        run("open ObjectAttrMaintain viewDefFullName=hostapp.model.view.AccountVO attrName=Revenue");
        // The maintain page marks Name for reset and not Industry, matching the saved selection.
        assertEquals("result: true false\n", run("eval #{ObjectAttrMaintain.isResetDependency['Name']} " +
                                                   "#{ObjectAttrMaintain.isResetDependency['Industry']}"));
    }

    @Test
    public void theLookupTypeEditPageLocksTheNamedCodes() {
        run("open ObjectLookupTypeEditBean");
        // With no handler properties in page-flow scope, the custom hint stays hidden.
        assertEquals("result: false\n", run("eval #{ObjectLookupTypeEditBean.isCustomLookupHintVisible}"));
        run("eval #{pageFlowScope.handlerProperties = {'NonDisableableLookups': ['RED']}}");
        // A code listed under NonDisableableLookups cannot be disabled but can still be modified.
        assertEquals("result: true\n", run("eval #{ObjectLookupTypeEditBean.isLookupCodeNotDisableable['RED']}"));
        assertEquals("result: false\n", run("eval #{ObjectLookupTypeEditBean.isLookupCodeNotModificable['RED']}"));
        // Without CustomLookupHint, a default text is shown; setting it replaces the text word for
        // word.
        assertTrue(run("eval #{ObjectLookupTypeEditBean.customLookupHint}").contains("cannot be changed or disabled"));
        run("eval #{pageFlowScope.handlerProperties.CustomLookupHint = 'Shipped codes are locked.'}");
        assertEquals("result: Shipped codes are locked.\n", run("eval #{ObjectLookupTypeEditBean.customLookupHint}"));
    }
}
