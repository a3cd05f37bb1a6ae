/*
 * Opens the script debugger window from the business logic pages. Each public launch action reads
 * the current row of one named iterator in the current binding container and passes it to a single
 * private routine. That routine has the row fill a sorted map, puts the map in session scope under
 * a fixed key, builds the debugger task flow URL, and sends the client JavaScript that opens a
 * window on it. getShowDebugButtonInBusinessLogicUI decides whether the page offers the debug
 * button at all.
 */
package oracle.adfinternal.teldetra.debugger;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.faces.event.ActionEvent;

import oracle.adf.businesseditor.model.views.DebuggableRow;
import oracle.adf.businesseditor.view.expressionbuilder.ExpressionBean;
import oracle.adf.businesseditor.view.util.EL;
import oracle.adf.controller.ControllerContext;
import oracle.adf.controller.TaskFlowId;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.ADFContext;

/**
 * Contains utilties used by PERs in the popup for opening the debugger
 *
 *
 */
public class DebugWindowUtils 
{
    /**
     * Returns whether to show the debug button in the validation UIs. 
     * The UI is shown only if debugging is enabled. The System property is
     * "oracle.adfinternal.model.groovydebug" and must be set.
     * @return true if the debug system property is set
     */
    public boolean getShowDebugButtonInBusinessLogicUI()
    {
        // Any value, even an empty one, enables the button; only an absent property hides it.
        if(System.getProperty("oracle.adfinternal.model.groovydebug") != null) 
            return true;
        return false;
    }
    @SuppressWarnings("unchecked")
    public void launchDebugWindowForSelectedFieldRule(ActionEvent ae)
    {
        BindingContext bc = BindingContext.getCurrent();
        DCBindingContainer bindings =
            (DCBindingContainer)bc.getCurrentBindingsEntry();
        DCIteratorBinding iterBinding =
            bindings.findIteratorBinding("ObjectFieldRulesIterator");
        // The current row must implement DebuggableRow, otherwise this cast throws
        // ClassCastException before any window is opened.
        launchDebugWindowForSelectedScriptRow((DebuggableRow)iterBinding.getCurrentRow());
    }
    @SuppressWarnings("unchecked")
    public void launchDebugWindowForSelectedRowFunction(ActionEvent ae)
    {
        BindingContext bc = BindingContext.getCurrent();
        DCBindingContainer bindings =
            (DCBindingContainer)bc.getCurrentBindingsEntry();
        DCIteratorBinding iterBinding =
            bindings.findIteratorBinding("ViewRowOperationIterator");
        launchDebugWindowForSelectedScriptRow((DebuggableRow)iterBinding.getCurrentRow());
    }   
    @SuppressWarnings("unchecked")
    public void launchDebugWindowForSelectedObjectRule(ActionEvent ae)
    {
        BindingContext bc = BindingContext.getCurrent();
        DCBindingContainer bindings =
            (DCBindingContainer)bc.getCurrentBindingsEntry();
        DCIteratorBinding iterBinding =
            bindings.findIteratorBinding("ObjectRulesIterator");
        launchDebugWindowForSelectedScriptRow((DebuggableRow)iterBinding.getCurrentRow());
    }
    @SuppressWarnings("unchecked")
    public void launchDebugWindowForSelectedAttributeTrigger(ActionEvent ae)
    {
        BindingContext bc = BindingContext.getCurrent();
        DCBindingContainer bindings =
            (DCBindingContainer)bc.getCurrentBindingsEntry();
        DCIteratorBinding iterBinding =
            bindings.findIteratorBinding("CustomTriggersIterator");
        launchDebugWindowForSelectedScriptRow((DebuggableRow)iterBinding.getCurrentRow());
    }
    @SuppressWarnings("unchecked")
    public void launchDebugWindowForSelectedObjectTrigger(ActionEvent ae)
    {
        BindingContext bc = BindingContext.getCurrent();
        DCBindingContainer bindings =
            (DCBindingContainer)bc.getCurrentBindingsEntry();
        DCIteratorBinding iterBinding =
            bindings.findIteratorBinding("CustomTriggersIterator");
        launchDebugWindowForSelectedScriptRow((DebuggableRow)iterBinding.getCurrentRow());
    }    
    private void launchDebugWindowForSelectedScriptRow(DebuggableRow selectedRow)
    {
        String taskflowId = "groovy-debugger-flow"; 
        String taskflowDocument =
            "/WEB-INF/teldetra/flows/groovy-debugger-flow.xml";   
        // A new TreeMap is built on each launch, so its keys stay sorted and it replaces whatever
        // store the session held from an earlier launch.
        Map session = ADFContext.getCurrent().getSessionScope();
        TreeMap<String, String> sessionStore = new TreeMap<String, String>();
        // support for multithreading in a single session
        Object debugBean = EL.get("#{sessionScope.DebugBean}");
        if(debugBean == null)
            debugBean = new Object();
        // Filling the store and publishing it under one lock on the session's DebugBean keeps
        // concurrent requests of the same session from interleaving these two steps.
        synchronized(debugBean)
        {
            selectedRow.populateDebugSessionStore(sessionStore);
            session.put("oracle.adfinternal.teldetra.debugSessionStore",
                        sessionStore);
        }   
        // The task flow URL carries no parameters; the row's data reaches the debugger through the
        // session store put above rather than through the URL.
        Map<String, Object> params = new HashMap<String, Object>();

        String taskflowURL =
            ControllerContext.getInstance()
                             .getTaskFlowURL(false, 
                new TaskFlowId(taskflowDocument, taskflowId), params);
        // The URL is placed between single quotes as the argument of a client-side function, which
        // must already be defined on the page for the window to open.
        String script = "oracle._internal_jbobe.debugWindowOpen('" + 
            taskflowURL + "');";
        ExpressionBean.writeJavaScriptToClient(script);
    }
}
