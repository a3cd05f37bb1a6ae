/*
 * Tests three object pages through the console host: cancelling the ShowEditObjectInfo popup, tab
 * selection on EditObjectBusinessLogic, and ObjectExceptionHandlerBean's handling of errors from
 * the object list. Each test opens what it needs on a new Host. The handler tests first leave an
 * error in place, either by evaluating the report page for no object or by setting a
 * TxnValException on the current view port, and then compare what handleException emits. One test
 * empties the handler-bean setting through reflection and restores the original map in finally, so
 * later tests read the configured settings again.
 */
package oracle.adf.businesseditor.view.flows.object_info_edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adfhost.Console;
import adfhost.Host;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.controller.ControllerContext;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.share.ADFContext;
import oracle.jbo.AttrValException;
import oracle.jbo.JboException;
import oracle.jbo.TxnValException;

import org.junit.Before;
import org.junit.Test;

/**
 * The object info, business-logic and error-handling pages of an object.
 */
public class ObjectPagesTest {
    private Host host;

    @Before
    public void startApplication() throws Exception {
        host = new Host();
    }

    private String run(String line) {
        return Console.execute(host, line);
    }

    @Test
    public void cancellingTheEditPopupReloadsTheInfo() {
        run("open ShowEditObjectInfo viewDefFullName=hostapp.model.view.AccountVO");
        // Cancelling repaints the form, renders the response and fires objectSaved with the view's
        // full name.
        assertEquals("repaint: panelFormLayout\nrenderResponse\nevent: objectSaved hostapp.model.view.AccountVO\n",
                     run("click onPopupCanceledEventEditObject"));
        // After the cancel, the region model is no longer active.
        assertEquals("result: false\n", run("eval #{viewScope.RegionModelActivation.isRegionModelActive}"));
        assertTrue(run("show ObjectInfoIterator").contains("Label=Account"));
    }

    @Test
    public void oneBusinessLogicPanelIsSelected() {
        run("open EditObjectBusinessLogic viewDefFullName=hostapp.model.view.AccountVO");
        assertEquals("result: true\n", run("eval #{EditObjectBusinessLogic.rulesTabSelected}"));
        run("click triggersChanged true");
        assertEquals("result: true\n", run("eval #{EditObjectBusinessLogic.triggersTabSelected}"));
        // Switching rules off leaves triggers as the selected panel.
        run("click validationRulesChanged false");
        assertEquals("result: true\n", run("eval #{EditObjectBusinessLogic.triggersTabSelected}"));
        run("click functionsChanged true");
        assertEquals("result: true\n", run("eval #{EditObjectBusinessLogic.functionsTabSelected}"));
        run("click functionsChanged false");
        // When functions are switched off, the selection falls back to the rules panel.
        assertEquals("result: true\n", run("eval #{EditObjectBusinessLogic.rulesTabSelected}"));
        assertEquals("result: true\n", run("eval #{EditObjectBusinessLogic.displayDoneButtonInEditBusinessLogic}"));
    }

    @Test
    public void objectListErrorFallsBackToMessagesWhenTheHandlerBeanIsMissing() {
        run("open ShowObjects");
        // The report page has no viewDefFullName here, so evaluating it throws and leaves the
        // error for the handler.
        assertTrue(run("eval #{ViewObjectReport.pageContext}").contains("thrown"));
        // Without a handler bean present, the error becomes a message naming object null, and the
        // response is rendered.
        assertEquals("result: null\nmessage: ERROR 2 The report for object null could not be created.\nrenderResponse\n",
                     run("eval #{ObjectExceptionHandlerBean.handleException()}"));
    }

    @Test
    public void withNoHandlerBeanSetTheErrorShowsAsAMessage() throws Exception {
        // Copies the private settings map, drops the handler-bean name key and swaps the copy in.
        Field values = BusinessEditorSettings.class.getDeclaredField("values");
        values.setAccessible(true);
        BusinessEditorSettings settings = BusinessEditorSettings.getInstance();
        Object configured = values.get(settings);
        Map<Object, Object> shipped = new HashMap<>((Map<?, ?>) configured);
        shipped.remove(BusinessEditorSettings.SHOW_POPUP_EXCEPTION_HANDLER_BEAN_NAME);
        values.set(settings, shipped);
        try {
            // Reruns the other test's steps so the same fallback is asserted with the setting
            // absent.
            objectListErrorFallsBackToMessagesWhenTheHandlerBeanIsMissing();
        } finally {
            values.set(settings, configured);
        }
    }

    /** A handler bean that a page puts in a scope under the name the settings give. */
    public static class ErrorHandler {
        /**
         * Counts calls to show, which lets a test tell whether the handler received the error.
         */
        public int shown;

        public void show() {
            shown++;
        }
    }

    @Test
    public void objectListErrorGoesToTheConfiguredHandlerBean() {
        run("open ShowObjects");
        ErrorHandler handler = new ErrorHandler();
        // Places the handler under "errorHandler" in session scope, the name the configured
        // setting is expected to give.
        host.request(() -> ADFContext.getCurrent().getSessionScope().put("errorHandler", handler));
        run("eval #{ViewObjectReport.pageContext}");
        // When the bean is found, the handler calls show once and prints no message.
        assertEquals("result: null\n", run("eval #{ObjectExceptionHandlerBean.handleException()}"));
        assertEquals(1, handler.shown);
    }

    @Test
    public void validationErrorsShowEachOnTheirOwn() {
        run("open ShowObjects");
        // Bundles two attribute errors under one transaction error. The bundle is wrapped in a
        // JboException and set as the view port's exception data.
        TxnValException bundle = new TxnValException("Fix the object", new Object[] {
            new AttrValException("Name is required"), new AttrValException("Amount is too large") });
        ControllerContext.getInstance().getCurrentViewPort().setExceptionData(new JboException(bundle));
        // The bundle's own text comes first, then each nested error as its own ERROR 2 message.
        assertEquals("result: null\nmessage: ERROR 2 Fix the object\n" +
                     "message: ERROR 2 Name is required\nmessage: ERROR 2 Amount is too large\nrenderResponse\n",
                     run("eval #{ObjectExceptionHandlerBean.handleException()}"));
        // errorMessage keeps only the top-level text.
        assertEquals("result: Fix the object\n", run("eval #{ObjectExceptionHandlerBean.errorMessage}"));
    }
}
