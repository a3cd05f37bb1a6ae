/*
 * Tests for the object test region, each run against a fresh console host. Each test sends text
 * commands through Console.execute and compares the printed output: "result:" and "error:" lines
 * and iterator row dumps. Some steps run code inside a request through host.request, to reach the
 * page bean or the FacesContext directly. The steps in a test build on one another, so their order
 * matters.
 */
package flows.object_test_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import adfhost.Console;
import adfhost.Host;

import flows.utils.TeldeTraRegionController;

import javax.faces.context.FacesContext;

import objectlist.ShowObjectValidatorDeclCompComponent;

import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.component.rich.input.RichInputComboboxListOfValues;

import org.junit.Before;
import org.junit.Test;

import triggerlist.ShowObjectTriggerDeclCompComponent;
import triggerlist.ShowObjectTriggerDeclCompTag;

/**
 * Testing an object in the test region, with its region controller.
 */
public class TestObjectListTest {
    /**
     * Recreated before every test, so no page, binding or row state carries from one test to the
     * next.
     */
    private Host host;

    @Before
    public void startApplication() throws Exception {
        host = new Host();
    }

    /**
     * Returns everything the command printed as one newline-separated string, which the assertions
     * compare whole or by prefix.
     */
    private String run(String line) {
        return Console.execute(host, line);
    }

    @Test
    public void testRegionShowsTheDisplayableAttributesAndCreatesRows() {
        run("open TestObjectList viewDefFullName=hostapp.model.view.OpportunityVO");
        String name = (String)host.getPage().pageFlowScope.get("TreeBindingName");
        // The tree binding is registered under a generated name with a numeric suffix, and the
        // next assertion checks that the plain name DynamicData is not bound at all.
        assertTrue(name, name.matches("DynamicData\\d+"));
        assertTrue(host.getPage().bindings.get(name) != null && host.getPage().bindings.get("DynamicData") == null);
        assertEquals("result: Opportunities\n", run("eval #{TestObjectList.viewObjectLabelPlural[bindings.DynamicDataIterator]}"));
        run("click onClickCreate");
        String rows = run("show DynamicDataIterator");
        // After one create, the dump lists one row with null values for the displayable attributes
        // only, and the next line checks that AccountId and AccountName are left out.
        assertTrue(rows, rows.startsWith("DynamicDataIterator: 1 rows\n * OptyId=null  Name=null  Amount=null  CloseDate=null"));
        assertFalse(rows, rows.contains("AccountId") || rows.contains("AccountName"));

        run("open TestObjectList viewDefFullName=hostapp.model.view.OpportunityVO");
        // Opening the same object again must produce a different generated binding name than the
        // first open.
        assertNotEquals(name, host.getPage().pageFlowScope.get("TreeBindingName"));
        assertTrue(run("show DynamicDataIterator").startsWith("DynamicDataIterator: 1 rows"));
    }

    @Test
    public void anUnknownObjectShowsItsMessageAndNoEarlierObjectsRows() {
        run("open TestObjectList viewDefFullName=hostapp.model.view.AccountVO");
        run("click onClickCreate");
        // Opening an unknown object prints the error and then a dump with 0 rows, so the AccountVO
        // row created just before is not shown.
        assertEquals("error: No object is named hostapp.model.view.NoSuchVO.\nDynamicDataIterator: 0 rows\n",
                     run("open TestObjectList viewDefFullName=hostapp.model.view.NoSuchVO"));
        // With no object loaded, the plural label evaluates to null rather than to the previous
        // object's label.
        assertEquals("result: null\n", run("eval #{TestObjectList.viewObjectLabelPlural[bindings.DynamicDataIterator]}"));
        assertTrue(run("open TestObjectList viewDefFullName=hostapp.model.view.AccountVO")
                   .startsWith("DynamicDataIterator: 1 rows\n * Name=null  Revenue=null"));
    }

    @Test
    public void controlsFollowTheAttributesHintsAndTypes() {
        run("open TestObjectList viewDefFullName=hostapp.model.view.OpportunityVO");
        // Each pair holds an attribute and the facet it should get; facet[0] is also the assertion
        // message, so a failure names the attribute.
        String[][] facets = { { "CloseDate", "dateField" }, { "NextCallTime", "timeField" }, { "Description", "clobField" },
                              { "Amount", "numberField" }, { "Name", "otherField" } };
        for (String[] facet : facets) {
            assertEquals(facet[0], "result: " + facet[1] + "\n", run("eval #{TestObjectList.controlFacetForAttr['" + facet[0] + "']}"));
        }
        assertEquals("result: Percentage\n", run("eval #{TestObjectList.typeForAttr['Discount_c']}"));
        // An attribute with no special type gives null, while Discount_c reports Percentage.
        assertEquals("result: null\n", run("eval #{TestObjectList.typeForAttr['Amount']}"));
        run("open TestObjectList viewDefFullName=hostapp.model.view.AccountVO");
        // OwnerName gets the combined facet name otherFieldcombo_lov, which differs from the plain
        // otherField given to Name.
        String[][] controls = { { "Active", "check_box" }, { "Industry", "choice" }, { "OwnerName", "otherFieldcombo_lov" },
                                { "CreationDate", "dateTimeField" } };
        for (String[] control : controls) {
            assertEquals(control[0], "result: " + control[1] + "\n", run("eval #{TestObjectList.controlFacetForAttr['" + control[0] + "']}"));
        }
        // Putting a new list-of-values component into the bean's component map is expected to bind
        // its value and model expressions to the row's OwnerName binding, as the next assertion
        // checks.
        Host.Result combo = host.request(() -> {
            RichInputComboboxListOfValues lov = new RichInputComboboxListOfValues();
            ((TestObjectList)host.getPage().bean).getComponents().put("OwnerName", lov);
            return lov.getValueExpression("value").getExpressionString() + " " +
                   lov.getValueExpression("model").getExpressionString();
        });
        assertEquals("#{row.bindings.OwnerName.inputValue} #{row.bindings.OwnerName.listOfValuesModel}", combo.value);
    }

    @Test
    public void validationIsSkippedOnceAfterADialogReturns() {
        run("open TestObjectList viewDefFullName=hostapp.model.view.AccountVO");
        run("click onClickCreate");
        // Once a new row exists, any evaluation also reports the required-value error for Name.
        assertEquals("result: true\nerror: A value is required for Name.\n", run("eval #{true}"));
        host.request(() -> {
            // After this signal, the next evaluation reports no error, and the one after that
            // reports it again, so validation is skipped for one request only.
            TeldeTraRegionController.signalReturnFromDialog();
            return null;
        });
        assertEquals("result: true\n", run("eval #{true}"));
        assertEquals("result: true\nerror: A value is required for Name.\n", run("eval #{true}"));
    }

    @Test
    public void declarativeComponentsAreCreatedByType() {
        // One component is created from a literal type string and the other from the tag's
        // component type; each must come back as its own component class.
        Host.Result created = host.request(() -> new Object[] {
            FacesContext.getCurrentInstance().getApplication().createComponent("objectlist.ShowObjectValidatorDeclCompComponentType"),
            FacesContext.getCurrentInstance().getApplication().createComponent(new ShowObjectTriggerDeclCompTag().getComponentType()) });
        Object[] components = (Object[])created.value;
        assertTrue(components[0] instanceof ShowObjectValidatorDeclCompComponent);
        assertTrue(components[1] instanceof ShowObjectTriggerDeclCompComponent);
    }
}
