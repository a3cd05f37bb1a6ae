/*
 * Checks the callback after a customization save. A listener is registered twice with the
 * CallbackManager. The handler is then notified with the operation and attribute in request scope.
 * The test expects the listener to be told once and the operation context to be saved in page-flow
 * scope.
 */
package oracle.adf.businesseditor.view.util;

import static org.junit.Assert.assertEquals;

import adfhost.Console;
import adfhost.Host;
import adfhost.HostEL;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.share.ADFContext;

import org.junit.Test;

/**
 * The customization callback after a save: the operation's context is kept and the listeners are told.
 */
public class CallbackHandlerTest {

    @Test
    public void aRegisteredListenerIsToldOnceAndTheContextIsSaved() throws Exception {
        Host host = new Host();
        List<OperationContext> told = new ArrayList<>();
        // Each notification appends the context it receives, so the list size shows how often the
        // listener was told.
        CustomizationOperationListener listener = told::add;
        Console.execute(host, "open CallbackHandler viewDefFullName=hostapp.model.view.AccountVO");
        host.request(() -> {
            CallbackManager manager = (CallbackManager)HostEL.evaluate("#{CallbackManager}");
            // Added twice, yet the list ends with one entry, so a listener is registered only
            // once.
            manager.addListener(listener);
            manager.addListener(listener);
            return null;
        });
        host.request(() -> {
            // The handler reads the operation and attribute from request scope; the object comes
            // from the page's viewDefFullName input.
            ADFContext.getCurrent().getRequestScope().put("operation", "AddAttribute");
            ADFContext.getCurrent().getRequestScope().put("attrNameArg", "Rating_c");
            ((CallbackHandler)host.getPage().bean).notifyCustomizationOperationListeners();
            return null;
        });
        // A context prints as operation, object and attribute.
        assertEquals("[AddAttribute hostapp.model.view.AccountVO Rating_c]", told.toString());
        assertEquals("result: AddAttribute hostapp.model.view.AccountVO Rating_c\n",
                     Console.execute(host, "eval #{pageFlowScope.SavedOperationContext.savedOC}"));
    }
}
