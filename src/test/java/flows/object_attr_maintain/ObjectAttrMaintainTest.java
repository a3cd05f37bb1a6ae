/*
 * Drives the attribute add and edit pages through a text console. Each test opens a page with
 * request parameters, then issues clicks, sets and EL evaluations as command lines, and checks the
 * printed output lines (result, error, repaint, event). A fresh Host is created before every test,
 * with sandbox S1 set in session scope before any page opens. Attributes saved by a flow are
 * checked by reopening the ShowObjectAttrs page and listing its NewAttributesIterator.
 */
package flows.object_attr_maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adfhost.Console;
import adfhost.Host;

import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.businesseditor.view.util.EL;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanRadio;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;

import org.junit.Before;
import org.junit.Test;

/**
 * The add/edit attribute flow (ObjectAttrMaintain, with ObjectAttrAdd, ObjectAttrEdit, the lookup-type
 * dialog and the parent action on its page), driven through the console host.
 */
public class ObjectAttrMaintainTest {
    /**
     * Request parameter naming the Opportunity view definition, which every page opened here works
     * on.
     */
    private static final String OPPORTUNITY = "viewDefFullName=hostapp.model.view.OpportunityVO";
    /**
     * Recreated by startApplication before each test.
     */
    private Host host;

    @Before
    public void startApplication() throws Exception {
        host = new Host();
        // The sandbox name goes into session scope under sboxname before any page is opened.
        run("eval #{sessionScope.sboxname = 'S1'}");
    }

    /**
     * Runs one console command on the host and returns its printed output, which is empty when
     * nothing is printed, as the validateDefaultExpression check expects.
     */
    private String run(String line) {
        return Console.execute(host, line);
    }

    /**
     * Lists the custom attributes of Opportunity as lines such as "Name=..  Label=..  Type=..", so
     * a test can check what its flow saved.
     */
    private String customAttributes() {
        run("open ShowObjectAttrs " + OPPORTUNITY);
        return run("show NewAttributesIterator");
    }

    @Test
    public void addsATextFieldNamedAfterItsLabel() {
        run("open ObjectAttrMaintain " + OPPORTUNITY + " type=Text");
        assertEquals("result: AddAttrInit\n", run("click initObjectAttrMaintainForMode add"));
        assertEquals("result: Create\n", run("eval #{pageFlowScope.modeForDisplay}"));
        run("click onChangeDisplayLabel \"DisplayLabel=Win Reason\"");
        // A display label of "Win Reason" is expected to yield the API name Win_Reason_c and the
        // name field Win_Reason: the space becomes an underscore, and _c is added to the API name
        // only.
        assertEquals("result: Win_Reason_c Win_Reason\n", run("eval #{bindings.ApiName.inputValue} #{ObjectAttrMaintain.nameField.value}"));
        run("set Required true");
        assertEquals("result: true\n", run("eval #{ObjectAttrMaintain.indexedColumnAvailable}"));
        // Saving returns AddAttrDone and leaves the audit operation AddAttribute and the new API
        // name in request scope.
        assertEquals("result: AddAttrDone AddAttribute Win_Reason_c\n", run("eval #{ObjectAttrMaintain.onSaveAndCloseForAttrAddClicked()} " +
                                                                          "#{requestScope.operation} #{requestScope.attrNameArg}"));
        assertTrue(customAttributes().contains("Name=Win_Reason_c  Label=Win Reason  Type=Text  Required=true"));
    }

    @Test
    public void anEmptyOrDuplicateNameIsRefused() {
        run("open ObjectAttrMaintain " + OPPORTUNITY + " type=Number");
        // With no name typed, the save prints the name error, returns no outcome and sets
        // persistenceExceptionOccurred in page flow scope.
        String empty = run("click onSaveAndCloseForAttrAddClicked");
        assertTrue(empty, empty.contains("error: The field name must start with a letter"));
        assertFalse(empty, empty.contains("result:"));
        assertEquals("result: true\n", run("eval #{pageFlowScope.persistenceExceptionOccurred.value}"));
        run("click onNameChange Name=Discount");
        // The typed name Discount clashes with the existing Discount_c, because _c is appended
        // before the duplicate check.
        String duplicate = run("click onSaveAndCloseForAttrAddClicked");
        assertTrue(duplicate, duplicate.contains("error: A field named Discount_c already exists in Opportunity."));
        run("click onNameChange Name=Ticket");
        // Typing Ticket is expected to switch the page to limited edit mode.
        assertEquals("result: true\n", run("eval #{ObjectAttrMaintain.limitedEditMode}"));
        // Neither refused save added a Number attribute.
        assertFalse(customAttributes().contains("Type=Number"));
    }

    @Test
    public void theIndexedOptionFollowsTheTypeAndTheFreeColumns() {
        run("open ObjectAttrMaintain " + OPPORTUNITY + " type=Formula");
        run("click onFormulaTypeChange Number");
        assertEquals("result: true\n", run("eval #{ObjectAttrMaintain.indexedColumnAvailable}"));
        // The bean reports an indexed column available, while the __TeldeTra__indexColAvailable
        // flag in page flow scope is still unset at this point.
        assertEquals("result: null\n", run("eval #{pageFlowScope.__TeldeTra__indexColAvailable}"));
        run("click onNameChange Name=Margin");
        run("click onSaveAndCloseForAttrAddClicked");
        assertTrue(customAttributes().contains("Name=Margin_c  Label=Margin  Type=Formula"));
        // A Formula of number type becomes a BigDecimal attribute on the view definition.
        assertEquals(java.math.BigDecimal.class, oracle.jbo.server.ViewDefImpl.findDefObject("hostapp.model.view.OpportunityVO")
                     .findAttributeDef("Margin_c").getJavaType());
        // Three indexed text fields are expected to use up the free indexed columns, after which a
        // fresh page reports none, both from the bean and from the page flow flag.
        for (String name : new String[] { "A1", "A2", "A3" }) {
            run("open ObjectAttrMaintain " + OPPORTUNITY + " type=Text");
            run("click onNameChange Name=" + name);
            run("set Indexed true");
            run("click onSaveAndCloseForAttrAddClicked");
        }
        run("open ObjectAttrMaintain " + OPPORTUNITY + " type=Text");
        assertEquals("result: false\n", run("eval #{ObjectAttrMaintain.indexedColumnAvailable}"));
        assertEquals("result: false\n", run("eval #{pageFlowScope.__TeldeTra__indexColAvailable}"));
    }

    @Test
    public void eachDefaultValueModeKeepsItsValue() {
        // Plain and expression default values are kept apart: switching to expression hides the 5,
        // switching back restores it, and the expression survives the round trip.
        run("open ObjectAttrMaintain " + OPPORTUNITY + " type=Number");
        run("set DefaultValue 5");
        switchToExpression(true);
        assertEquals("result: null\n", run("eval #{bindings.DefaultValue.inputValue}"));
        run("click onReturnFromExpressionBuilder \"expressionOut=Amount * 2\"");
        switchToExpression(false);
        assertEquals("result: 5\n", run("eval #{bindings.DefaultValue.inputValue}"));
        switchToExpression(true);
        assertEquals("result: Amount * 2\n", run("eval #{bindings.DefaultValue.inputValue}"));
        run("eval #{ObjectAttrMaintain.defaultValueIsExpressionField.value = true}");
        // validateDefaultExpression checks the text only while the expression radio is on: the
        // incomplete "1 +" then yields an ERROR 2 message, and otherwise nothing is printed.
        assertTrue(run("click validateDefaultExpression - - \"1 +\"").contains("message: ERROR 2 "));
        run("eval #{ObjectAttrMaintain.defaultValueIsExpressionField.value = false}");
        assertEquals("", run("click validateDefaultExpression - - \"1 +\""));
    }

    /** The user turns the default value's expression radio on or off. */
    private void switchToExpression(boolean on) {
        // Calls the value change listener inside a host request, with the current page's bean cast
        // to ObjectAttrMaintain; the event's old value is !on and its new value is on.
        host.request(() -> {
            ((ObjectAttrMaintain)host.getPage().bean).onChangeIsExpressionExpression(
                new ValueChangeEvent(new RichSelectBooleanRadio(), !on, on));
            return null;
        });
    }

    @Test
    public void conditionsFromTheExpressionBuilder() {
        run("open ObjectAttrMaintain " + OPPORTUNITY + " type=Text");
        // Returning a required condition sets Required to true, repaints the required field and
        // the dependencies list, and shows the expression as the tooltip.
        assertEquals("repaint: requiredField\nrepaint: dependenciesSelectManyChoice\n",
                     run("click onReturnFromExpressionBuilderForRequiredField \"expressionOut=Amount > 0\""));
        assertEquals("result: true Amount > 0\n", run("eval #{bindings.Required.inputValue} #{ObjectAttrMaintain.requiredExpressionTooltip}"));
        // A 150-character expression gives a 120-character tooltip, measured as the trimmed output
        // length minus the "result: " prefix.
        String longText = "x".repeat(150);
        run("eval #{ObjectAttrMaintain.requiredExpressionField.value = '" + longText + "'}");
        assertEquals(120, run("eval #{ObjectAttrMaintain.requiredExpressionTooltip}").trim().length() - "result: ".length());
        // Prefixing a bean name (ObjectAttrEdit., ObjectAttrAdd.) sends the click to the page's
        // other beans, whose handlers fill the same tooltip and binding.
        run("click ObjectAttrEdit.onReturnFromExpressionBuilderForUpdateableField expressionOut=Amount");
        assertEquals("result: Amount\n", run("eval #{ObjectAttrMaintain.updateableExpressionTooltip}"));
        run("click ObjectAttrAdd.onReturnFromExpressionBuilderForExpressionField \"expressionOut=Amount + 1\"");
        assertEquals("result: Amount + 1\n", run("eval #{bindings.Expression.inputValue}"));
    }

    @Test
    public void editsACustomFieldAndCancelsBack() {
        run("open ObjectAttrMaintain " + OPPORTUNITY + " attrName=Discount_c");
        // Mode edit on a custom attribute gives EditAttrInit and no limited editing.
        assertEquals("result: EditAttrInit\n", run("click initObjectAttrMaintainForMode edit"));
        assertEquals("result: false\n", run("eval #{ObjectAttrMaintain.limitedEditMode}"));
        run("set DisplayLabel \"Discount Pct\"");
        assertEquals("result: EditAttrDone EditAttribute Discount_c\n", run("eval #{ObjectAttrMaintain.onSaveAndCloseForAttrEditClicked()} " +
                                                                          "#{requestScope.operation} #{requestScope.attrNameArg}"));
        // After an edit, the parent action answers UndoEdit and puts the view definition name in
        // request scope; the ObjectAttrAdd variant answers the same.
        assertEquals("result: UndoEdit hostapp.model.view.OpportunityVO\n",
                     run("eval #{ParentActionClass.initParentActionDoneAttributeAdd()} #{requestScope.viewDefFullName}"));
        assertEquals("result: UndoEdit\n", run("click ObjectAttrAddParentActionClass.initParentActionDoneAttributeAdd"));
        // A label of one blank counts as missing, so the save fails, and the listing still shows
        // the label saved earlier.
        run("set DisplayLabel \" \"");
        assertTrue(run("click onSaveAndCloseForAttrEditClicked").contains("error: The field needs a display label."));
        assertTrue(customAttributes().contains("Name=Discount_c  Label=Discount Pct"));
    }

    @Test
    public void editsTheConditionsOfAStandardField() {
        run("open ObjectAttrMaintain " + OPPORTUNITY + " attrName=Name");
        // The mode is given in capitals here; the standard attribute Name opens with
        // EditStandardAttrInit in limited edit mode, and only its conditions are changed.
        assertEquals("result: EditStandardAttrInit\n", run("click initObjectAttrMaintainForMode EDIT"));
        assertEquals("result: true\n", run("eval #{ObjectAttrMaintain.limitedEditMode}"));
        run("click onReturnFromExpressionBuilderForUpdateableField \"expressionOut=Amount > 0\"");
        assertEquals("result: EditAttrDone\n", run("click onSaveAndCloseForAttrEditClicked"));
        run("open ObjectAttrMaintain " + OPPORTUNITY + " attrName=Name");
        // Reopening the page shows the saved updateable condition, and the parent action now
        // answers UndoAdd.
        assertEquals("result: Amount > 0\n", run("eval #{bindings.UpdateableExpression.inputValue}"));
        assertEquals("result: UndoAdd\n", run("click ParentActionClass.initParentActionDoneAttributeAdd"));
    }

    @Test
    public void aChoiceListOverALookupType() {
        run("open ObjectAttrMaintain " + OPPORTUNITY + " type=ChoiceList");
        run("region LookupTypeClass");
        run("eval #{LookupTypeClass.lookupTypeMeaning.submittedValue = ''}");
        // While the meaning is empty, the create button stays disabled.
        run("click handleKeyUpLookupTypeMeaning lookupTypeMeaning");
        assertEquals("result: true\n", run("eval #{LookupTypeClass.lookupCreateButton.disabled}"));
        run("eval #{LookupTypeClass.lookupTypeMeaning.value = 'Color'}");
        run("eval #{LookupTypeClass.lookupTypeCode.submittedValue = 'COLOR'}");
        // With both a meaning and a code entered, a key-up on the code repaints the toolbar,
        // button and menu item and then renders the response.
        assertEquals("repaint: lookupActionToolbar\nrepaint: lookupCreateButton\nrepaint: lookupCreateMenuItem\nrenderResponse\n",
                     run("click handleKeyUpLookupTypeCode lookupTypeCode"));
        run("set LookupType COLOR");
        run("set Meaning Color");
        // Creates the lookup type COLOR with one code, RED; the nested flow returns the type code
        // and is then closed.
        run("click CreateInsert");
        run("set LookupCode RED");
        assertEquals("result: COLOR\n", run("click finishNewLookupTypeFlow"));
        run("close");
        run("eval #{pageFlowScope.lookupType = 'COLOR'}");
        // With the lookup type in page flow scope, a dialog return raises lookupTypeChanged and
        // copies the meaning into the binding.
        assertEquals("event: lookupTypeChanged COLOR\n", run("click LookupTypeClass.onDialogReturn Color"));
        assertEquals("result: Color\n", run("eval #{bindings.LookupTypeMeaning.inputValue}"));
        assertTrue(run("show LookupCodesIterator").contains("LookupCode=RED"));
        // Returning again with an unchanged meaning raises no event.
        assertEquals("", run("click LookupTypeClass.onDialogReturn Color"));
        assertEquals("event: lookupTypeChanged COLOR\n", run("click LookupTypeClass.onEditLookupDialogReturn Colors"));
        assertEquals("result: Colors\n", run("eval #{bindings.LookupTypeMeaning.inputValue}"));
        // The ObjectAttrAdd region's handler also sets the meaning.
        run("click ObjectAttrAddLookupTypeClass.onDialogReturn Colour");
        assertEquals("result: Colour\n", run("eval #{bindings.LookupTypeMeaning.inputValue}"));
        // The relationship id is passed through page flow scope, and the value-map return is
        // expected to put an equal value in the RelationshipId binding.
        oracle.jbo.domain.Number relationshipId = new oracle.jbo.domain.Number();
        host.getPage().pageFlowScope.put("RelationshipId", relationshipId);
        run("click LookupTypeClass.onDialogReturnValueMapAdd");
        assertEquals("result: true\n", run("eval #{bindings.RelationshipId.inputValue == pageFlowScope.RelationshipId}"));
        run("click onChangeDisplayLabel DisplayLabel=Color");
        assertEquals("result: AddAttrDone\n", run("click onSaveAndCloseForAttrAddClicked"));
    }

    @Test
    public void aChoiceListOverAnObjectWithItsDataFilter() {
        run("open ObjectAttrMaintain " + OPPORTUNITY + " type=Lookup");
        run("click onChangeDisplayLabel DisplayLabel=Partner");
        run("click onChangeLookupInfo LookupInfo=hostapp.model.view.AccountVO");
        // Choosing AccountVO as the lookup object makes Name its list display attribute.
        assertEquals("result: Name\n", run("eval #{bindings.ListDisplayAttributeVal.inputValue}"));
        run("click onDisclosureLookupDataFilter true");
        // Opening the data filter creates a criterion named after view and attribute, in ADVANCED
        // mode with no items, whose query binds an iterator over the lookup object's attributes.
        assertEquals("result: DataFilter_OpportunityVO_Partner_c ADVANCED [] {immutable=false}\n",
                     run("eval #{ObjectAttrMaintain.query.value}"));
        assertEquals("result: AttributeListLOVDataFilter_DataFilter_OpportunityVO_Partner_cIterator\n",
                     run("eval #{bindings.DataFilter_OpportunityVO_Partner_cQuery.Binds}"));
        // vcItemCreateAction adds an item for the attribute named in
        // viewScope.attributeNameDataFilter.
        run("eval #{viewScope.attributeNameDataFilter = 'Name'}");
        host.request(() -> {
            ((ObjectAttrMaintain)host.getPage().bean).vcItemCreateAction(new ActionEvent(new RichCommandMenuItem()));
            return null;
        });
        assertTrue(run("eval #{ObjectAttrMaintain.query.value}").contains("[Name]"));
        run("click onChangeLookupInfo LookupInfo=hostapp.model.view.ContactVO");
        // Switching the lookup object to ContactVO resets the display attribute to FirstName and
        // drops the filter's query binding, while its attribute list now offers Email.
        assertEquals("result: FirstName\n", run("eval #{bindings.ListDisplayAttributeVal.inputValue}"));
        assertEquals("result: null\n", run("eval #{bindings.DataFilter_OpportunityVO_Partner_cQuery}"));
        assertTrue(run("show AttributeListLOVDataFilterIterator").contains("Name=Email"));
        // the older bean of the page takes the criterion from the menu item's text
        run("click ObjectAttrAdd.onChangeLookupInfo x");
        run("eval #{ObjectAttrAdd.nameField.value = 'Partner'}");
        run("click ObjectAttrAdd.onDisclosureLookupDataFilter true");
        host.request(() -> {
            RichCommandMenuItem item = new RichCommandMenuItem();
            item.getAttributes().put("selectedText", "Email");
            ((flows.object_attr_add.ObjectAttrAdd)EL.get("#{ObjectAttrAdd}")).vcItemCreateAction(new ActionEvent(item));
            return null;
        });
        // The criterion holds Email as its only item and stays in ADVANCED mode.
        assertTrue(run("eval #{ObjectAttrAdd.query.value}").contains("ADVANCED [Email]"));
    }
}
