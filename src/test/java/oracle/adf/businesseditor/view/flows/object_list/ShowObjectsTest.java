/*
 * Tests the object list page by sending console commands as a user would, and reading the bean's
 * EL properties that depend on the current row and the session sandbox. Setup opens ShowObjects
 * and sets sandbox S1, which lists four standard objects. Filter values passed to open are
 * normalised by processObjectFilters into session scope and take effect only when Execute runs the
 * query again. Custom objects and lookup types are created through their dialog regions, using the
 * createOrder and createLookupType helpers. The remaining tests cover reports, region navigation
 * and the listeners that run when dialogs return.
 */
package oracle.adf.businesseditor.view.flows.object_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adfhost.Console;
import adfhost.Host;

import org.junit.Before;
import org.junit.Test;

/**
 * The object list page, driven through the console host as a user would.
 */
public class ShowObjectsTest {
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

    @Test
    public void listsTheStandardObjectsAndFollowsTheSelectedRow() {
        String page = run("open ShowObjects");
        assertTrue(page, page.contains("ObjectListIterator: 4 rows"));
        // A row marked " * " is the current one, and rows are selected by their SCFullName.
        assertTrue(page, page.contains("SCFullName=hostapp.model.view.AccountVO"));
        run("select ObjectListIterator hostapp.model.view.ContactVO");
        // ContactVO cannot take child objects, while OpportunityVO below can.
        assertEquals("result: false\n", run("eval #{ShowObjects.createChildEnabled}"));
        assertEquals("result: Edit Object\n", run("eval #{ShowObjects.openSelectedObjectActionMenuLabel}"));
        run("select ObjectListIterator hostapp.model.view.ResourceVO");
        // ResourceVO does not allow editing business logic.
        assertEquals("result: false\n", run("eval #{ShowObjects.editBusinessLogicEnabled}"));
        run("select ObjectListIterator hostapp.model.view.OpportunityVO");
        assertEquals("result: true\n", run("eval #{ShowObjects.createChildEnabled}"));
        assertEquals("result: Active\n", run("eval #{ShowObjects.objectStateStamp}"));
    }

    @Test
    public void withoutSandboxNothingIsEditable() {
        run("eval #{sessionScope.sboxname = null}");
        // Even OpportunityVO allows neither creating nor editing without a sandbox, so the label
        // falls back to Open Object.
        run("select ObjectListIterator hostapp.model.view.OpportunityVO");
        assertEquals("result: false\n", run("eval #{ShowObjects.createEnabled}"));
        assertEquals("result: false\n", run("eval #{ShowObjects.createChildEnabled}"));
        assertEquals("result: Open Object\n", run("eval #{ShowObjects.openSelectedObjectActionMenuLabel}"));
        String sandboxText = run("eval #{ShowObjects.sandboxRequiredMessage}");
        // With no sandbox, the map answers every key with the sandbox-required text instead of the
        // keyed text.
        assertEquals(sandboxText, run("eval #{ShowObjects.textOrSandboxRequired['modal.saveprompt.sure']}"));
        // A key that is not an object, here 42, yields false.
        assertEquals("result: false\n", run("eval #{ShowObjects.allowsBusinessLogic[42]}"));
    }

    @Test
    public void filtersByStateAndType() {
        // The filters arrive as lowercase "deprecated" and a blank type. processObjectFilters
        // stores DEPRECATED and turns the blank into null.
        run("open ShowObjects objectStateFilter=deprecated objectTypeFilter=\" \"");
        run("click processObjectFilters");
        assertEquals("result: DEPRECATED\n", run("eval #{sessionScope.adfmTeldeTraObjectStateFilter}"));
        assertEquals("result: null\n", run("eval #{sessionScope.adfmTeldeTraObjectTypeFilter}"));
        run("click Execute");
        // No object is deprecated yet, so the deprecated-only query lists nothing.
        assertTrue(run("show ObjectListIterator").startsWith("ObjectListIterator: 0 rows"));
        // the state menu and the Deprecated column follow the state filter, not the type filter
        assertEquals("result: false\n", run("eval #{ShowObjects.showOnlyActiveObjectsOnlySelected}"));
        assertEquals("result: true\n", run("eval #{ShowObjects.objectListDeprecatedColumnVisible}"));

        run("open ShowObjects objectStateFilter=all objectTypeFilter=custom");
        run("click processObjectFilters");
        run("click Execute");
        // A custom-only query finds nothing because no custom object exists yet. Switching to
        // STANDARD brings back all four objects.
        assertTrue(run("show ObjectListIterator").startsWith("ObjectListIterator: 0 rows"));
        run("click setTeldeTraObjectTypeFilter STANDARD");
        run("click Execute");
        assertTrue(run("show ObjectListIterator").startsWith("ObjectListIterator: 4 rows"));
        // The custom column is hidden while only standard objects are listed.
        assertEquals("result: false\n", run("eval #{ShowObjects.objectListCustomColumnVisible}"));
    }

    @Test
    public void emptyStateFilterSelectsActiveOnly() {
        run("open ShowObjects objectTypeFilter=custom");
        run("click processObjectFilters");
        // With no state filter given, active-only is selected and the Deprecated column is hidden.
        assertEquals("result: true\n", run("eval #{ShowObjects.showOnlyActiveObjectsOnlySelected}"));
        assertEquals("result: false\n", run("eval #{ShowObjects.objectListDeprecatedColumnVisible}"));
    }

    @Test
    public void searchIsCaseInsensitive() {
        run("open ShowObjects");
        // "oppor" matches Opportunity even though the case differs. An empty value lists
        // everything again, and a value with no match gives zero rows without an exception.
        run("click onQueryListener DisplayName=oppor");
        String list = run("show ObjectListIterator");
        assertTrue(list, list.startsWith("ObjectListIterator: 1 rows"));
        assertTrue(list, list.contains("OpportunityVO"));
        run("click onQueryListener DisplayName=");
        assertTrue(run("show ObjectListIterator").startsWith("ObjectListIterator: 4 rows"));
        assertFalse(run("click onQueryListener DisplayName=zzz").contains("thrown"));
        assertTrue(run("show ObjectListIterator").startsWith("ObjectListIterator: 0 rows"));
    }

    /**
     * Opens the NewCustomObject region, names the object Order and confirms. It then closes the
     * region and fires the popup-cancel listener that returns to the list, where the object
     * appears as hostapp.model.view.custom.Order_c.
     */
    private void createOrder() {
        run("region NewCustomObject");
        run("set ApiName Order");
        run("click onClickOkButton");
        run("close");
        run("click onPopupCanceledEventNewCustomObject");
    }

    @Test
    public void aNewObjectIsSelectedWhenItsCreationReturns() {
        run("select ObjectListIterator hostapp.model.view.OpportunityVO");
        createOrder();
        // The new object becomes the current row in place of the OpportunityVO selected before it.
        assertTrue(run("show ObjectListIterator").contains(" * DisplayName=Order  SCFullName=hostapp.model.view.custom.Order_c"));
    }

    @Test
    public void deprecateActivateAndDeleteACustomObject() {
        createOrder();
        assertEquals("result: GoBack\nscript: AdfPage.PAGE.findComponent('deprecatePopup').hide();\n",
                     run("click confirmDeprecateAction"));
        // The state filter goes to ALL so that the deprecated Order is still listed.
        run("click setTeldeTraObjectStateFilter ALL");
        run("click Execute");
        run("select ObjectListIterator hostapp.model.view.custom.Order_c");
        assertTrue(run("show ObjectListIterator").contains("Order_c  IsCustom=true  ExtIsDeprecated=true"));
        // A deprecated object is opened, not edited, and its activate prompt asks to activate the
        // selected object.
        assertEquals("result: Open Object\n", run("eval #{ShowObjects.openSelectedObjectActionMenuLabel}"));
        assertTrue(run("eval #{ShowObjects.activateConfirmationMessage}").contains("activate the selected object"));
        run("click confirmActivateAction");
        run("click Execute");
        assertTrue(run("show ObjectListIterator").contains("Order_c  IsCustom=true  ExtIsDeprecated=false"));
        assertTrue(run("click deleteButtonPressAction").startsWith("result: GoBack"));
        assertFalse(run("show ObjectListIterator").contains("Order_c"));
    }

    @Test
    public void aStandardObjectCannotBeDeleted() {
        // With no row selected by the test, the delete applies to Account, the standard object
        // current after setup.
        String refused = run("click deleteButtonPressAction");
        assertTrue(refused, refused.contains("error: The standard object Account cannot be deleted."));
        assertFalse(refused, refused.contains("result:"));
        // The refusal sets the persistence-exception flag in pageFlowScope, and the row stays in
        // the list.
        assertEquals("result: true\n", run("eval #{pageFlowScope.persistenceExceptionOccurred.value}"));
        assertTrue(run("show ObjectListIterator").contains("AccountVO"));
    }

    @Test
    public void reportsOfTheSelectedObject() {
        run("select ObjectListIterator hostapp.model.view.OpportunityVO");
        String xml = run("click generateXMLReport");
        assertTrue(xml, xml.contains("fullName=\"hostapp.model.view.OpportunityVO\""));
        assertTrue(xml, xml.contains("<attribute label=\"Close Date\" name=\"CloseDate\" type=\"java.sql.Date\"/>"));
        // The report URL points at the report task flow with the document path URL-encoded, so "/"
        // becomes %2F, and appends the selected view's full name.
        assertEquals("result: /faces/adf.task-flow?adf.tfId=view-object-report&adf.tfDoc=%2FWEB-INF%2Fflows%2Fview-object-report.xml" +
                     "&viewDefFullName=hostapp.model.view.OpportunityVO\n", run("eval #{ShowObjects.objectReportURL}"));
        run("open ViewObjectReport viewDefFullName=hostapp.model.view.OpportunityVO");
        String html = run("eval #{ViewObjectReport.pageContext}");
        assertTrue(html, html.contains("<h1>Opportunity</h1>") && html.contains("<td>CloseDate</td><td>Close Date</td><td>Date</td>"));
        run("open ViewObjectReport viewDefFullName=hostapp.model.view.NoSuchVO");
        // For an unknown view the page context carries the failure text instead of throwing.
        assertTrue(run("eval #{ViewObjectReport.pageContext}")
                   .contains("The report for object hostapp.model.view.NoSuchVO could not be created."));
    }

    /**
     * The meaning is the lookup type in lower case, so "A" gets "a".
     */
    private void createLookupType(String type) {
        run("region LookupTypeClass");
        run("set LookupType " + type);
        run("set Meaning " + type.toLowerCase());
        run("click finishNewLookupTypeFlow");
        run("close");
    }

    @Test
    public void returningFromTheLookupTypeDialogRestoresTheCurrentLookupType() {
        createLookupType("A");
        createLookupType("B");
        // After A and then B are created, the return repaints the table and makes A the current
        // lookup type again.
        assertEquals("repaint: table\n", run("click onReturnFromAddorEditLookupType"));
        run("region LookupTypeClass");
        assertTrue(run("show LookupTypesIterator").contains(" * LookupType=A"));
    }

    @Test
    public void popupOfAFinishedRegionIsCancelled() {
        // With no view id, the listener cancels regionPopup by script. With a target view it
        // prints nothing.
        assertEquals("script: var popup = AdfPage.PAGE.findComponent('regionPopup'); if (popup) {popup.cancel();}\n",
                     run("click navigationListener"));
        assertEquals("", run("click navigationListener /next.jspx"));
    }

    @Test
    public void returningFromTheTestDialogsRefreshesTheList() {
        run("eval #{pageFlowScope.resultNewVODefFullName = 'hostapp.model.view.ContactVO'}");
        // The return repaints the table and the delete button and fires objectCreated with a null
        // payload. The object named in pageFlowScope then becomes the current row.
        assertEquals("repaint: table\nrepaint: deleteButton\nrenderResponse\nevent: objectCreated null\n",
                     run("click onReturnFromTestCreateObjectDialog"));
        assertTrue(run("show ObjectListIterator").contains(" * DisplayName=Contact"));
        // Returning from the manage-objects test dialog only repaints the table.
        assertEquals("repaint: table\n", run("click onReturnTestManageObjectsListener"));
    }
}
