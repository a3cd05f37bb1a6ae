/*
 * Tests the ShowObjectAttrs page for OpportunityVO through console commands. Setup sets sandbox S1
 * and then opens the page, which loads eight standard fields and one custom field, Discount_c,
 * that the deprecate, activate and delete actions work on. Most checks read the bean's EL
 * properties or click its methods. One test calls onRadioGroupValueChange directly inside
 * host.request to see which components it repaints. The error-handler test changes the shared view
 * definition behind the page and checks that ObjectAttrExceptionHandlerBean requeries the
 * iterator, or reports a message when the page's view cannot be found.
 */
package oracle.adf.businesseditor.view.flows.object_attr_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adfhost.Console;
import adfhost.Host;

import javax.faces.event.ValueChangeEvent;

import oracle.adf.view.rich.component.rich.input.RichSelectBooleanRadio;

import org.junit.Before;
import org.junit.Test;

/**
 * The attribute list of an object, driven through the console host.
 */
public class ShowObjectAttrsTest {
    private Host host;

    @Before
    public void startApplication() throws Exception {
        host = new Host();
        run("eval #{sessionScope.sboxname = 'S1'}");
        run("open ShowObjectAttrs viewDefFullName=hostapp.model.view.OpportunityVO");
    }

    private String run(String line) {
        return Console.execute(host, line);
    }

    @Test
    public void listsStandardAndCustomFieldsAndTheCreateDialog() {
        String page = run("open ShowObjectAttrs viewDefFullName=hostapp.model.view.OpportunityVO");
        assertTrue(page, page.contains("StandardAttributesIterator: 8 rows"));
        assertTrue(page, page.contains("NewAttributesIterator: 1 rows\n * Name=Discount_c  Label=Discount  Type=Percentage"));
        // attrsTable is backed by the eight standard rows and attrsTable2 by the single custom
        // row.
        assertEquals("result: 8 1\n", run("eval #{ShowObjectAttrs.attrsTable.value.rowCount} #{ShowObjectAttrs.attrsTable2.value.rowCount}"));
        assertEquals("result: false\n", run("eval #{ShowObjectAttrs.customAttrCreateDisabled}"));
        assertEquals("result: Edit Field\n", run("eval #{ShowObjectAttrs.openSelectedActionMenuLabel}"));
        // The height is 250 by default and 525 once pageFlowScope allows conditional updateable on
        // standard attributes.
        assertEquals("result: 250\n", run("eval #{ShowObjectAttrs.standardAttrEditDialogHeight}"));
        run("eval #{pageFlowScope.allowConditionalUpdateableOnStandardAttribute = true}");
        assertEquals("result: 525\n", run("eval #{ShowObjectAttrs.standardAttrEditDialogHeight}"));
        // The radio carries its field type in the "type" attribute. The handler copies it to
        // viewScope.selectedType and repaints only okButton.
        RichSelectBooleanRadio radio = new RichSelectBooleanRadio();
        radio.getAttributes().put("type", "Text");
        Host.Result chosen = host.request(() -> {
            ((ShowObjectAttrs)host.getPage().bean).onRadioGroupValueChange(new ValueChangeEvent(radio, false, true));
            return null;
        });
        assertEquals("[okButton]", chosen.partialTargets.toString());
        assertEquals("result: Text\n", run("eval #{viewScope.selectedType}"));
        // Cancelling the popup clears the chosen type back to null.
        run("click onPopupCancel");
        assertEquals("result: null\n", run("eval #{viewScope.selectedType}"));
        // With no sandbox, creating custom fields is disabled and only the read-only tooltip is
        // offered.
        run("eval #{sessionScope.sboxname = null}");
        assertEquals("result: true\n", run("eval #{ShowObjectAttrs.customAttrCreateDisabled}"));
        assertEquals("result: Open the selected field\n", run("eval #{ShowObjectAttrs.openSelectedShortDesc}"));
    }

    @Test
    public void withoutAPageFlowTheDialogHeightFollowsTheSettings() throws Exception {
        // A fresh Host with no page opened and no sandbox still answers 250.
        host = new Host();
        assertEquals("result: 250\n", run("eval #{ShowObjectAttrs.standardAttrEditDialogHeight}"));
    }

    @Test
    public void deprecatesActivatesAndDeletesACustomField() {
        // Deprecating returns GoBack and hides deprecatePopup by script.
        assertEquals("result: GoBack\nscript: AdfPage.PAGE.findComponent('deprecatePopup').hide();\n",
                     run("click confirmDeprecateAction"));
        assertTrue(run("show NewAttributesIterator").contains("ExtIsDeprecated=true"));
        // A deprecated field's action label switches to Open.
        assertEquals("result: Open\n", run("eval #{ShowObjectAttrs.selectedActionLabel}"));
        assertTrue(run("click confirmActivateAction").startsWith("result: GoBack"));
        assertTrue(run("show NewAttributesIterator").contains("ExtIsDeprecated=false"));
        assertTrue(run("click deleteButtonPressAction").startsWith("result: GoBack"));
        assertTrue(run("show NewAttributesIterator").startsWith("NewAttributesIterator: 0 rows"));
    }

    @Test
    public void theFieldsOfADeprecatedObjectAreOpenedNotEdited() {
        // Creates a custom object Gadget through the NewCustomObject region and returns to the
        // list, which makes it the object that the next command deprecates.
        run("open ShowObjects");
        run("region NewCustomObject");
        run("set ApiName Gadget");
        run("click onClickOkButton");
        run("close");
        run("click onPopupCanceledEventNewCustomObject");
        run("click confirmDeprecateAction");
        // Custom object views live under the custom package with a _c suffix.
        run("open ShowObjectAttrs viewDefFullName=hostapp.model.view.custom.Gadget_c");
        // A deprecated object's fields can only be opened, and creating a new field on it is
        // disabled.
        assertEquals("result: Open Field true\n",
                     run("eval #{ShowObjectAttrs.openSelectedActionMenuLabel} #{ShowObjectAttrs.customAttrCreateDisabled}"));
    }

    @Test
    public void aStandardFieldIsRefused() {
        run("set Name OptyId"); // the selected row names a standard field
        String refused = run("click confirmDeprecateAction");
        assertTrue(refused, refused.contains("error: The standard field Opportunity ID cannot be deprecated."));
        // The refusal produces no outcome, so the page does not navigate.
        assertFalse(refused, refused.contains("result:"));
    }

    @Test
    public void theErrorHandlerRequeriesAndShowsTheError() {
        // Loads the rows now, so the change made below stays invisible until something requeries.
        run("show NewAttributesIterator");
        ((oracle.jbo.server.AttributeDefImpl)oracle.jbo.server.ViewDefImpl.findDefObject("hostapp.model.view.OpportunityVO")
            .findAttributeDef("Discount_c")).setProperty("deprecated", "true"); // changed by another session
        // The iterator still shows the stale value that was loaded before the change.
        assertTrue(run("show NewAttributesIterator").contains("ExtIsDeprecated=false"));
        // handleException requeries, so the deprecation made outside the page becomes visible.
        run("eval #{ObjectAttrExceptionHandlerBean.handleException()}");
        assertTrue(run("show NewAttributesIterator").contains("ExtIsDeprecated=true"));
        run("open ShowObjectAttrs viewDefFullName=hostapp.model.view.NoSuchVO");
        String handled = run("eval #{ObjectAttrExceptionHandlerBean.handleException()}");
        // For a view that does not exist, the handler returns null and reports the failure as an
        // ERROR 2 message.
        assertTrue(handled, handled.startsWith("result: null\nmessage: ERROR 2 "));
    }
}
