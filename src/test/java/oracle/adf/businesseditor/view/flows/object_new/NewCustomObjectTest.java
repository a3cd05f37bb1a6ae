/*
 * Drives the new-object page through the console host, both as a popup region over the object list
 * and as a page opened for an existing object. Each test gets a fresh Host, opens the object list,
 * and sets the sandbox name S1. It then types fields and clicks actions as console commands.
 * Finally it checks the console text, the request-scope values left by OK, and the stored view
 * definitions.
 */
package oracle.adf.businesseditor.view.flows.object_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import adfhost.Console;
import adfhost.Host;

import oracle.adf.share.ADFContext;
import oracle.jbo.server.ViewDefImpl;

import org.junit.Before;
import org.junit.Test;

/**
 * Creating and editing objects from the object list, with the new-object page in its popup region.
 */
public class NewCustomObjectTest {
    /**
     * Recreated before every test; every console command and request in a test goes through it.
     */
    private Host host;

    @Before
    public void startApplication() throws Exception {
        host = new Host();
        run("open ShowObjects");
        // Sets the sandbox name in session scope before any test step runs.
        run("eval #{sessionScope.sboxname = 'S1'}");
    }

    private String run(String line) {
        // Returns the console's text for the command, made of lines such as result:, event:,
        // error: and repaint:, which the tests match against.
        return Console.execute(host, line);
    }

    private NewCustomObject bean() {
        // Only valid after a command has put the NewCustomObject page or region in front, since it
        // casts whatever bean the host's current page holds.
        return (NewCustomObject)host.getPage().bean;
    }

    @Test
    public void createdObjectIsAnnouncedAndSelectedInTheList() {
        run("region NewCustomObject");
        run("set ApiName Order");
        run("set Label \"Sales Order\"");
        // OK on a new object gives the outcome Finish and an event with the full name, formed from
        // the custom package, the API name and the _c suffix: Order becomes
        // hostapp.model.view.custom.Order_c.
        String ok = run("click onClickOkButton");
        assertTrue(ok, ok.contains("result: Finish"));
        assertTrue(ok, ok.contains("event: createNewCustomObjectEvent hostapp.model.view.custom.Order_c"));
        run("close");
        // After the region closes, the created name is still in page-flow scope for the list page
        // to read.
        assertEquals("result: hostapp.model.view.custom.Order_c\n", run("eval #{pageFlowScope.newVODefFullName}"));
        // Cancelling the popup is what repaints the table and delete button and raises
        // objectCreated; the star in the iterator dump marks the new object as the current row.
        String cancel = run("click onPopupCanceledEventNewCustomObject");
        assertTrue(cancel, cancel.contains("repaint: table\nrepaint: deleteButton\nrenderResponse\nevent: objectCreated hostapp.model.view.custom.Order_c"));
        assertTrue(run("show ObjectListIterator").contains(" * DisplayName=Sales Order  SCFullName=hostapp.model.view.custom.Order_c  IsCustom=true"));
        assertEquals("result: false\n", run("eval #{viewScope.RegionModelActivation.isRegionModelActive}"));
    }

    @Test
    public void okTellsTheNextActivityWhatWasDone() {
        run("region NewCustomObject");
        run("set ApiName Ticket");
        assertEquals("result: true\n", run("eval #{NewCustomObject.renderCustomObjectProperty}"));
        // Runs OK inside a request so the request-scope entries it sets, operation and
        // viewDefFullNameArg, can still be read before the request ends.
        Host.Result created = host.request(() -> bean().onClickOkButton() + " " +
                                           ADFContext.getCurrent().getRequestScope().get("operation") + " " +
                                           ADFContext.getCurrent().getRequestScope().get("viewDefFullNameArg"));
        assertEquals("Finish NewCustomObject hostapp.model.view.custom.Ticket_c", created.value);

        // Opening with viewDefFullName edits that object instead: OK reports EditObject, raises no
        // event and writes the label into the definition.
        run("open NewCustomObject viewDefFullName=hostapp.model.view.ContactVO");
        run("set Label Customer");
        Host.Result edited = host.request(() -> bean().onClickOkButton() + " " +
                                          ADFContext.getCurrent().getRequestScope().get("operation") + " " +
                                          ADFContext.getCurrent().getRequestScope().get("viewDefFullNameArg"));
        assertEquals("Finish EditObject hostapp.model.view.ContactVO", edited.value);
        assertTrue(edited.events.isEmpty());
        assertEquals("Customer", ViewDefImpl.findDefObject("hostapp.model.view.ContactVO").getProperty("label"));
        // The custom-object property is hidden when editing, for a standard object and for a
        // custom one alike.
        assertEquals("result: false\n", run("eval #{NewCustomObject.renderCustomObjectProperty}"));
        run("open NewCustomObject viewDefFullName=hostapp.model.view.custom.Ticket_c");
        assertEquals("result: false\n", run("eval #{NewCustomObject.renderCustomObjectProperty}"));
    }

    @Test
    public void badNamesAreRefused() {
        run("region NewCustomObject");
        run("set ApiName \"Order Line\"");
        // A name with a space fails the format check: OK returns null, and this counts as an
        // attribute-level error, so the other-exceptions flag stays false.
        Host.Result malformed = host.request(() -> bean().onClickOkButton() + " " +
                                             bean().isExceptionsOtherThanAttrLevelValidationErrorsOccurred());
        assertEquals("null false", malformed.value);
        assertTrue(malformed.errors.get(0).contains("must start with a letter"));
        run("set ApiName VeryLongName");
        // VeryLongName has 12 characters, two over the limit of 10.
        assertTrue(run("click onClickOkButton").contains("error: The object name VeryLongName is longer than 10 characters."));
        run("set ApiName Account");
        // Creates Account first so that the second attempt collides; a duplicate sets the
        // other-exceptions flag, unlike a malformed name.
        run("click onClickOkButton");
        run("region NewCustomObject");
        run("set ApiName Account");
        Host.Result duplicate = host.request(() -> bean().onClickOkButton() + " " +
                                             bean().isExceptionsOtherThanAttrLevelValidationErrorsOccurred());
        assertEquals("null true", duplicate.value);
        assertEquals("An object named Account already exists.", duplicate.errors.get(0));
    }

    @Test
    public void childObjectOnlyUnderAParentThatAllowsOne() {
        // Whether a child is allowed is decided by the parent's definition: ContactVO refuses one,
        // AccountVO accepts one.
        run("region NewCustomObject parentViewDefFullName=hostapp.model.view.ContactVO");
        run("set ApiName Note");
        assertTrue(run("click onClickOkButton").contains("error: The object hostapp.model.view.ContactVO allows no child objects."));
        run("region NewCustomObject parentViewDefFullName=hostapp.model.view.AccountVO");
        run("set ApiName Visit");
        run("click onClickOkButton");
        // The child object is stored with the property child set to true, and page-flow scope gets
        // no viewDefFullName.
        assertEquals("true", ViewDefImpl.findDefObject("hostapp.model.view.custom.Visit_c").getProperty("child"));
        assertNull(host.getPage().pageFlowScope.get("viewDefFullName"));
    }
}
