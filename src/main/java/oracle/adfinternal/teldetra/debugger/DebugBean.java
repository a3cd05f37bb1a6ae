/*
 * Backs a script debugger page: UI events, poll events and toolbar actions call into this bean,
 * which drives a WebClient debug connection and pushes the results back to the page. Most handlers
 * call checkClient first, then act on the client or the shared state, then add components as
 * partial targets or queue JavaScript for the browser. The shared state is the debugging flag, the
 * transient client, the last location response, the current line, class and stack frame, and the
 * breakpoint list, which survives between sessions and is replayed when a session starts. Source
 * text reaches the bean through a session-scope store that is consumed once, and through the
 * offline cache. Any failure is routed into handleException, which may end the session and shows
 * the error popup.
 */
package oracle.adfinternal.teldetra.debugger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.view.util.UserLoggingUtil;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichDocument;
import oracle.adf.view.rich.component.rich.RichForm;
import oracle.adf.view.rich.component.rich.RichPoll;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.fragment.RichRegion;
import oracle.adf.view.rich.component.rich.input.RichCodeEditor;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.jbo.script.debug.client.TimeoutException;
import oracle.jbo.script.debug.client.WebClient;
import oracle.jbo.script.debug.client.WebClientStack;
import oracle.jbo.script.debug.client.WebClientVariable;

import org.apache.myfaces.trinidad.event.PollEvent;
import org.apache.myfaces.trinidad.model.ChildPropertyTreeModel;
import org.apache.myfaces.trinidad.model.TreeModel;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.ComponentReference;
import org.apache.myfaces.trinidad.util.Service;

/**
 * Backing bean for the debugger page. Interfaces to the debugging server
 * through a debugger client.
 */
public class DebugBean implements Serializable {

    private static final ADFLogger _logger =
            ADFLogger.createADFLogger("oracle.adf.model.teldetra.log.logic.Debugger");

    public DebugBean() {
        super();
        // Logged at finest, so a new bean per scope shows up only when that log level is enabled.
        _logger.finest("Started Debug bean");
    }

    public String getCode() {
        // Returns the source for currentClassName, first taking in any new session store so that
        // the lookup sees the class it just set; on failure the popup is shown and an empty string
        // is returned.
        try {
            checkClient();
            checkAndLoadSessionStore();
            return offlineCache.lookupSource(client, currentClassName);
        } catch (Exception ex) {
            handleException(ex);
        }
        return "";
    }

    /**
     * Store the code and push it to the editor on the client.
     * @param code
     */
    public void setCode(String code) {
        // Only the field is kept here; the editor itself is filled from the hidden text component
        // by the queued copyHiddenCodeText script.
        this.code = code;
        updateClientCode();
    }

    /**
     * Clear a breakpoint from the display
     * @param ce
     */
    public void handleClearLineEvent(ClientEvent ce) {
        try {
            Double dline = (Double)ce.getParameters().get("line");
            int line = dline.intValue();
            // clearBreakpoint updates the list and, during a session, the server; the table
            // refresh makes the removal visible.
            clearBreakpoint(currentClassName, line);
            refreshBreakpointTable();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Set a Breakpoint - JavaScript routines pass in the line number.
     * @param ce
     */
    public void handleSetLineEvent(ClientEvent ce) {
        try {
            checkClient();

            Double dline = (Double)ce.getParameters().get("line");
            int line = dline.intValue();
            // A breakpoint is recorded even when no session is running, so it can be replayed by
            // enableDebugging on the next start.
            SpecItem newBreak = new SpecItem(offlineCache.lookupClassInfo(currentClassName), line);
            // The contains check stops a second entry equal to an existing one from being added
            // when the same line is set twice.
            if (!specItemList.contains(newBreak))
                specItemList.add(newBreak);
            // Only a live session is told about the breakpoint; otherwise the stored list is the
            // only record.
            if (debugging) {
                client.addBreakpoint(currentClassName, line);
                if (_logger.isFinest())
                    _logger.finest("Added breakpoint " + currentClassName + " at line " + line);
            }
            refreshBreakpointTable();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Turns debugging off when the page is unloaded.
     * @param ce
     */
    public void handleUnloadEvent(ClientEvent ce) {
        try {
            _logger.finest("in handleUnloadEvent");
            // Leaving the page ends the server session so the connection is not left open without
            // a page to drive it.
            disableDebugging();
            refreshStartStopButton();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    public List<Integer> getLines() {
        // Filters the stored breakpoints to the class shown in the editor; breakpoints of other
        // classes stay in the list but are left out here.
        List<Integer> l = new ArrayList(specItemList.size());
        for (SpecItem specItem : specItemList) {
            if (specItem.getClassName().equals(currentClassName))
                l.add(specItem.getLineNum());
        }
        // Wrapped as unmodifiable so callers cannot change the result; it is a fresh list built on
        // each call.
        return Collections.unmodifiableList(l);
    }

    public String getDebugButtonText() {
        // Chooses the label from the debugging flag, so the button reads as stop while a session
        // runs and as start otherwise.
        if (debugging)
            return Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "debugUI.stopDebug");
        else
            return Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "debugUI.startDebug");
    }

    /**
     * The server is considered interrupted when the web debugger client has
     * returned a line number at which script execution stopped.
     */
    public boolean isInterrupted() {
        // Only a positive response counts as stopped, so the 0 set by enableDebugging and any
        // negative code leave this false.
        return debugging &&
            (/* Debug client returs line No of the stopped code */ currentResponse > 0);
    }

    public boolean isPolling() {
        // The complement of isInterrupted during a session: the page polls while the script runs
        // and stops polling once it is stopped at a line; with no session both are false.
        return debugging && (!(currentResponse > 0));
    }

    /**
     * Each component binding is kept as a ComponentReference rather than the component itself, and
     * each getter resolves it again, returning null until the page has bound the component.
     */
    public void setBreakpointTable(RichTable breakpointTable) {
        this.breakpointTable = ComponentReference.newUIComponentReference(breakpointTable);
    }

    public RichTable getBreakpointTable() {
        return (breakpointTable == null) ? null : breakpointTable.getComponent();
    }

    public void setStackTable(RichTable stackTable) {
        this.stackTable = ComponentReference.newUIComponentReference(stackTable);
    }

    public RichTable getStackTable() {
        return (stackTable == null) ? null : stackTable.getComponent();
    }

    public void setVariableTable(RichTreeTable variableTable) {
        this.variableTable = ComponentReference.newUIComponentReference(variableTable);
    }

    public RichTreeTable getVariableTable() {
        return (variableTable == null) ? null : variableTable.getComponent();
    }

    public void setDebugDisplay(RichCodeEditor debugDisplay) {
        this.debugDisplay = ComponentReference.newUIComponentReference(debugDisplay);
    }

    public RichCodeEditor getDebugDisplay() {
        return (debugDisplay == null) ? null : debugDisplay.getComponent();
    }

    public void setHiddenText(RichOutputText hiddenText) {
        this.hiddenText = ComponentReference.newUIComponentReference(hiddenText);
    }

    public RichOutputText getHiddenText() {
        return (hiddenText == null) ? null : hiddenText.getComponent();
    }

    public void setStartStopButton(RichCommandToolbarButton startStopButton) {
        this.startStopButton = ComponentReference.newUIComponentReference(startStopButton);
    }

    public RichCommandToolbarButton getStartStopButton() {
        return (startStopButton == null) ? null : startStopButton.getComponent();
    }

    public void setStepButton(RichCommandToolbarButton stepButton) {
        this.stepButton = ComponentReference.newUIComponentReference(stepButton);
    }

    public RichCommandToolbarButton getStepButton() {
        return (stepButton == null) ? null : stepButton.getComponent();
    }

    public void setStepIntoButton(RichCommandToolbarButton stepIntoButton) {
        this.stepIntoButton = ComponentReference.newUIComponentReference(stepIntoButton);
    }

    public RichCommandToolbarButton getStepIntoButton() {
        return (stepIntoButton == null) ? null : stepIntoButton.getComponent();
    }

    public void setStepOutButton(RichCommandToolbarButton stepOutButton) {
        this.stepOutButton = ComponentReference.newUIComponentReference(stepOutButton);
    }

    public RichCommandToolbarButton getStepOutButton() {
        return (stepOutButton == null) ? null : stepOutButton.getComponent();
    }

    public void setRunButton(RichCommandToolbarButton runButton) {
        this.runButton = ComponentReference.newUIComponentReference(runButton);
    }

    public RichCommandToolbarButton getRunButton() {
        return (runButton == null) ? null : runButton.getComponent();
    }

    public void setPoller(RichPoll poller) {
        this.poller = ComponentReference.newUIComponentReference(poller);
    }

    public RichPoll getPoller() {
        return (poller == null) ? null : poller.getComponent();
    }

    public void setErrorPopup(RichPopup errorPopup) {
        this.errorPopup = ComponentReference.newUIComponentReference(errorPopup);
    }

    public RichPopup getErrorPopup() {
        return (errorPopup == null) ? null : errorPopup.getComponent();
    }

    /**
     * Work out the ID of the code display component.
     * @return code display component absolute ID
     */
    public String getAbsIdDebugDisplay() {
        // Returns null before binding, which then ends up as the text 'null' inside the generated
        // scripts.
        if (debugDisplay == null)
            return null;
        return debugDisplay.getComponent().getClientId(FacesContext.getCurrentInstance());
    }

    private String getAbsIdHiddenText() {
        if (hiddenText == null)
            return null;
        return hiddenText.getComponent().getClientId(FacesContext.getCurrentInstance());
    }

    /**
     * Work out the ID of the owning form. First find the source display
     * component and then work up the component stack to find the owning form.
     * This is dynamic
     *
     * @return form component absolute ID
     */
    public String getAbsIdDebugForm() {
        if (debugDisplay == null)
            return null;
        // Walks up from the code editor until it meets a form of either the rich or the plain JSF
        // kind, so the result follows wherever the editor is placed on the page.
        UIComponent parent = debugDisplay.getComponent().getParent();
        while (parent != null &&
               !(parent instanceof RichForm) &&
               !(parent instanceof UIForm))
            parent = parent.getParent();
        // Reaching the root without a form is treated as a page layout error.
        if (parent == null)
            throw new RuntimeException("Cannot determine owning form name");
        return parent.getClientId(FacesContext.getCurrentInstance());
    }

    /**
     * Event handler for start stop button
     * @param actionEvent
     */
    public void doSwitchDebugging(ActionEvent actionEvent) {
        try {
            // The flag alone chooses the action, so each click flips the session state; afterwards
            // all toolbar buttons are refreshed so their enabled state and labels match.
            checkClient();
            if (debugging)
                disableDebugging();
            else
                enableDebugging();
            refreshToolbarButtons();
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Handle clicking on the OK button of the error popup - just hide the
     * popup.
     * @param event Dialog Event
     */
    public void handlePopupClose(DialogEvent event) {
        // The message is cleared before hiding so a stale text is not shown the next time the
        // popup opens.
        errorMsg = "";
        RichPopup pop = getErrorPopup();
        pop.hide();
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    private String getAbsIdErrorPopup() {
        if (errorPopup == null)
            return null;
        return errorPopup.getComponent().getClientId(FacesContext.getCurrentInstance());
    }

    /**
     * Display the exception message in a popup displayed to the user
     * @param exception Java exception to handle
     */
    private void handleException(Exception exception) {
        String message;
        // A failover means the transient client was lost while a session was running, so
        // disableDebugging cannot be used here: its checkClient would throw again.
        if (exception instanceof FailoverException) {
            _logger.severe(exception);
            // The lost client cannot be disconnected; the session ends here, so the next start
            // connects a new one.
            debugging = false;
            userLoggingUtilOjb.disableUserLogging();
            updatePageDebugState();
            message = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "debugUI.sessionSerializedWarning");
        } else if (exception instanceof TimeoutException) {
            _logger.fine(exception);
            try {
                // The session is closed after a timeout; any failure while closing is only logged
                // so that the warning popup still appears.
                disableDebugging();
                if (exception.getCause() != null)
                    _logger.fine("Timeout exception caused by", exception.getCause());
                else
                    _logger.finest(exception);
            } catch (Exception ignored) {
                _logger.warning(ignored);
            }
            message = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "debugUI.timeoutWarning");
        } else {
            _logger.severe(exception);
            try {
                // Other errors also end the session, and the popup text adds the exception class
                // and message after the bundle text, for example an IllegalStateException shows as
                // its class name, a colon and its message.
                disableDebugging();
            } catch (Exception ignored) {
                _logger.warning(ignored);
            }
            message = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "debugUI.unhandledExceptionWarning");
            message += exception.getClass().getName() + ": " + exception.getMessage();
        }

        errorMsg = message;
        // The popup is shown only if it has been bound; errorMsg is kept either way for the page
        // to read.
        RichPopup pop = getErrorPopup();
        if (pop != null) {
            RichPopup.PopupHints hints = new RichPopup.PopupHints();
            pop.show(hints);
        }
    }

    private String getAbsIdDebugDocument() {
        if (debugDisplay == null)
            return null;
        // Like getAbsIdDebugForm, but stops at the document component or the view root; the result
        // is passed to the navigation protection script.
        UIComponent parent = debugDisplay.getComponent().getParent();
        while (parent != null &&
               !(parent instanceof RichDocument) &&
               !(parent instanceof UIViewRoot))
            parent = parent.getParent();
        if (parent == null)
            throw new RuntimeException("Cannot determine owning form name");
        return parent.getClientId(FacesContext.getCurrentInstance());
    }

    private void enableDebugging() throws FailoverException {
        // A new client is created and connected for each session, writing to standard output.
        client = new WebClient(System.out);
        client.connect();
        debugging = true;
        // Resetting the response makes isPolling true and isInterrupted false until the first
        // location event reports a stopped line.
        currentResponse = 0;
        _logger.finest("Turned on debugging");
        // Every stored breakpoint is replayed to the new connection, because breakpoints set while
        // no session ran were only kept locally.
        for (SpecItem breakPoint : specItemList) {
            int line = breakPoint.getLineNum();
            String className = breakPoint.getClassName();
            client.addBreakpoint(breakPoint.getClassName(), line);
            if (_logger.isFinest())
                _logger.finest("Added breakpoint " + className + " at line " + line);
        }
        // User logging and the page state are switched on only after the connection and
        // breakpoints succeed; a failure earlier leaves them as they were.
        userLoggingUtilOjb.enableUserLogging();
        updatePageDebugState();
    }

    private void disableDebugging() throws FailoverException {
        // Throws FailoverException if the client was lost, leaving debugging true. Otherwise user
        // logging is turned off when a session ran, and the page is updated even when none was.
        checkClient();
        if (debugging) {
            client.disconnect();
            // Dropping the reference together with clearing the flag keeps checkClient from
            // reporting a failover for a session ended on purpose.
            client = null;
            debugging = false;
            // Setting the line to 0 and pushing it clears the active line marker in the editor.
            currentLine = 0;
            updateClientActiveLine();
            _logger.finest("Turned off debugging");
            userLoggingUtilOjb.disableUserLogging();
        }
        updatePageDebugState();
    }

    /**
     * Updates the page to reflect the debugger state
     */
    private void updatePageDebugState() {
        // Navigation protection and the start/stop button are both driven by the same flag, so
        // they always change together.
        switchClientNavigationProtection(debugging);
        refreshStartStopButton(); // update the start/stop button in the UI to reflect debugger state
    }

    /**
     * Switch client-side navigation protection on or off
     * @param state
     */
    private void switchClientNavigationProtection(boolean state) {
        String message = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle", "debugUI.debugOnWarning");
        String script = "oracle._internal_jbobe_debugger.switchDebugger(";
        // A missing document id is written as the literal null, so the script receives a
        // JavaScript null rather than a quoted string.
        String docId = getAbsIdDebugDocument();
        if (docId == null)
            script += null;
        else
            script += ("'" + docId + "'");
        script += ("," + state);
        // With document id d1 and state true the script reads switchDebugger('d1',true,'<bundle
        // text>'); followed by a newline.
        script += (",'" + message + "')") + ";\n";
        writeJavaScriptToClient(script);
    }

    /**
     * Event handler for polling the server
     * @param pollEvent
     *
     * This function has to do the following:
     * 1: check for interruption events at the server
     * 2: Scan for changes in the stack, which will require the source
     *    to be fetched again
     * 3: Update the stack, source and variable info
     *
     */
    public void poll(PollEvent pollEvent) {
        try {
            checkClient();
            // Reads the next location event from the server; any source change happens here,
            // before the buttons and tables are refreshed.
            checkAndUpdateState(); // blocking call
            if (_logger.isFinest())
                _logger.finest("Polling - returning " + getActiveLine());
            refreshToolbarButtons();
            // Stack, variables and dashboard are refreshed only while stopped at a line, because
            // getStackList and getVariableList return empty lists otherwise.
            if (isInterrupted()) {
                refreshStackTable();
                refreshVariableTable();
                refreshDiagDashboardRegion();
            }
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Poll the session scope for a new debug session store and load it
     *
     * @param pollEvent
     */
    public void pollSessionState(PollEvent pollEvent) {
        try {
            // Refreshes the hidden text and then queues the copy script only when a new store was
            // consumed; the start/stop button is refreshed on every poll.
            if (checkAndLoadSessionStore()) {
                updateHiddenCode();
                updateClientCode();
                _logger.finest("Polling session - updating to " + currentClassName);
            }
            refreshStartStopButton();
        } catch (Exception ex) {
            handleException(ex);
        }
    }


    public void doStepButton(ActionEvent actionEvent) {
        try {
            checkClient();
            // Each step button sends one command string to the client, then reads the resulting
            // location at once so the marker and source follow the step.
            client.executeCommand("next");
            checkAndUpdateState();
            refreshToolbarButtons();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    public void doStepIntoButton(ActionEvent actionEvent) {
        try {
            checkClient();
            // Sends step, then reads the new location as in doStepButton.
            client.executeCommand("step");
            checkAndUpdateState();
            refreshToolbarButtons();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    public void doStepOutButton(ActionEvent actionEvent) {
        try {
            checkClient();
            // Sends step up, then reads the new location as in doStepButton.
            client.executeCommand("step up");
            checkAndUpdateState();
            refreshToolbarButtons();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    public void doRunButton(ActionEvent actionEvent) {
        try {
            checkClient();
            // Continues execution; the location read that follows usually finds the script
            // running, and later polls pick up the next stop.
            client.executeCommand("cont");
            checkAndUpdateState();
            refreshToolbarButtons();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    public void doBreakpointDelete(ActionEvent actionEvent) {
        try {
            // The row's line and class are put into request scope by the page before this action
            // runs; a missing value fails the unboxing or the equals call and ends in the error
            // popup.
            int lineNum = (Integer)ADFContext.getCurrent().getRequestScope().get("lineNum");
            String className = (String)ADFContext.getCurrent().getRequestScope().get("className");
            if (_logger.isFinest())
                _logger.finest("delete breakpoint " + className + ":" + lineNum);
            clearBreakpoint(className, lineNum);
            // The editor marker is removed only when the deleted breakpoint belongs to the class
            // on screen; the script gets the line minus one, so breakpoint 12 is sent as 11.
            if (className.equals(currentClassName)) {
                String script =
                    "oracle._internal_jbobe_debugger.clearBreakpoint('" + getAbsIdDebugDisplay() + "'," + (lineNum - 1) +
                    ");\n";
                writeJavaScriptToClient(script);
            }
            refreshBreakpointTable();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    public void doStackNavigation(ActionEvent actionEvent) {
        try {
            // The frame index picked by the user becomes the frame whose variables getVariableList
            // reads, and its class and line become the displayed source and marker.
            int stackFrame = (Integer)ADFContext.getCurrent().getRequestScope().get("stackFrame");
            currentFrameIndex = stackFrame;
            currentClassName = getStackModel().get(stackFrame).getClassName();
            currentLine = getStackModel().get(stackFrame).getLineNum();
            checkClient();
            // The source is looked up for the chosen class and pushed to the editor, then the
            // marker is moved and the editor scrolled to the frame's line.
            String code = offlineCache.lookupSource(client, currentClassName);
            setCode(code);
            updateClientActiveLine();
            updateClientDisplayedLine(currentLine);
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    public void doBreakpointNavigation(ActionEvent actionEvent) {
        try {
            checkClient();
            String className = (String)ADFContext.getCurrent().getRequestScope().get("className");
            int lineNum = (Integer)ADFContext.getCurrent().getRequestScope().get("lineNum");
            currentClassName = className;
            // If the class is not on the current stack the frame index is left unchanged, and
            // getStackLineForClass returns 0, which clears the active marker.
            int stackFrame = getStackFrameForClass(className);
            if (stackFrame >= 0)
                currentFrameIndex = stackFrame;
            currentLine = getStackLineForClass(className);
            String code = offlineCache.lookupSource(client, currentClassName);
            setCode(code);
            updateClientActiveLine();
            // The editor scrolls to the breakpoint's own line, while the marker stays on the stack
            // line for that class.
            updateClientDisplayedLine(lineNum);
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Return the name of the app for the stack title
     * @return
     */
    public String getAppName() {
        return ADFContext.getCurrent().getApplicationName();
    }

    /**
     * Call the web client debugger and retrieve the stack data, so we can 
     * display it in the current JSP
     * @return
     */
    public List<StackItem> getStackModel() {
        try {
            List<StackItem> model = new ArrayList(0);
            // Each raw frame becomes a StackItem with frame indexes 0, 1, 2 in stack order, and
            // its class details are saved in the offline cache so breakpoints can later be built
            // for those classes.
            List<WebClientStack> rawstack = getStackList();
            int frameIndex = 0;
            for (WebClientStack stackInfo : rawstack) {
                int line = stackInfo.getLineNum();
                String clazzName = stackInfo.getClassName();
                String ownerName = stackInfo.getOwnerName();
                String type = stackInfo.getExprType();
                String name = stackInfo.getName();
                String attrName = stackInfo.getAttrName(); // Attribute name
                ClassInfo classInfo = new ClassInfo(clazzName, ownerName, type, name, attrName);
                offlineCache.saveClassInfo(classInfo);
                model.add(new StackItem(classInfo, line, frameIndex++));
            }
            return model;
        } catch (Exception ex) {
            // On failure the popup is shown and an empty model is returned, so the table renders
            // with no rows rather than failing the page.
            handleException(ex);
            return Collections.emptyList();
        }
    }

    public List<SpecItem> getBreakpointModel() {
        // Returns a new list holding the same SpecItem objects, so adding to or removing from the
        // breakpoint list later does not change a model already handed to the table.
        List<SpecItem> model = new ArrayList(0);
        for (SpecItem breakPoint : specItemList) {
            model.add(breakPoint);
        }
        return model;
    }

    public TreeModel getVariableModel() {
        try {
            List<WebClientVariable> model = getVariableList();
            // The tree takes each variable's children from its children property.
            return new ChildPropertyTreeModel(model, "children");
        } catch (Exception ex) {
            handleException(ex);
            return new ChildPropertyTreeModel(Collections.emptyList(), "children");
        }
    }

    /**
     * Performs handshake mechanism with server - side debugger client
     */
    private void checkAndUpdateState() throws FailoverException {
        if (debugging) {
            // The returned value is saved as currentResponse; positive values are stopped lines, 0
            // and negative values are codes handled below.
            int line = client.checkForLocationEvent(200);
            currentResponse = line;
            if (line < 0) {
                // -1 leaves the current line as it was, -2 and -3 reset it to 0, and -4 also ends
                // the session.
                if (line == -1)
                    ;
                else if (line == -2)
                    currentLine = 0;
                else if (line == -3)
                    currentLine = 0;
                else if (line == -4) {
                    currentLine = 0;
                    disableDebugging(); // silently 
                }
            } else
                currentLine = line; // line No > 0 show we are interrupted
            if (currentLine > 0) {
                /* fetch the source and class names of the current frame */
                String sourceName = client.fetchSourceNameForCurrentFrame();
                String className = client.fetchClassNameForCurrentFrame();
                if (sourceName != null && className != null) {
                    currentClassName = className;
                    offlineCache.mapSourceNameToClass(className, sourceName);
                    String code = offlineCache.lookupSource(client, className);
                    if (code != null)
                        setCode(code);
                    // A new stop always shows the top frame, so a frame picked earlier through
                    // doStackNavigation is dropped.
                    currentFrameIndex = 0;
                }
            }
        }
        // Runs even when no session is active, so the marker is always brought in line with
        // currentLine.
        updateClientActiveLine();
    }

    private void updateHiddenCode() {
        RichOutputText hidden = getHiddenText();
        if (hidden != null) {
            AdfFacesContext.getCurrentInstance().addPartialTarget(hidden);
        }
    }

    private void clearBreakpoint(String className, int lineNum) throws FailoverException {
        checkClient();
        // Removal matches an equal SpecItem built from the cached class details for the same class
        // and line.
        specItemList.remove(new SpecItem(offlineCache.lookupClassInfo(className), lineNum));
        if (debugging) {
            client.clearBreakpoint(className, lineNum);
            if (_logger.isFinest())
                _logger.finest("Cleared breakpoint " + className + " at line " + lineNum);
        }
    }

    /**
     * Routine to check the status of the debug client and throw an exception
     * if it has been talking to the client but the client has been serialized
     * over the server cluster.
     */
    private void checkClient() throws FailoverException {
        // client is transient, so after the bean is serialized it comes back null while debugging
        // may still be true; that pairing is what is reported as a failover.
        if (client == null && debugging) // only throw on client if we have been talking to it!
            throw new FailoverException();
    }

    private int getActiveLine() {
        return currentLine;
    }

    private List<WebClientVariable> getVariableList() throws FailoverException {
        checkClient();
        // The server is asked for variables only while stopped, and for the frame chosen in
        // currentFrameIndex.
        if (!isInterrupted())
            return Collections.emptyList();
        return client.getVariables(currentFrameIndex);
    }

    /**
     * Get a List of the stack entries
     * @return List of stack entries
     * @throws FailoverException
     */
    private List<WebClientStack> getStackList() throws FailoverException {
        checkClient();
        if (!isInterrupted())
            return Collections.emptyList();
        return client.getStack();
    }

    private int getStackFrameForClass(String className) {
        // Builds a fresh stack model on each call and returns the first frame whose class matches,
        // or -1 when none does.
        for (StackItem st : getStackModel()) {
            if (className.equals(st.getClassName()))
                return st.getStackFrame();
        }
        return -1;
    }

    private int getStackLineForClass(String className) {
        // Same search as getStackFrameForClass but returns the frame's line, or 0 when the class
        // is not on the stack.
        for (StackItem st : getStackModel()) {
            if (className.equals(st.getClassName()))
                return st.getLineNum();
        }
        return 0;
    }

    /**
     * Tell the client to copy the code from the hidden outputText component
     * into the editor and to mark the breakpoint lines.
     */
    private void updateClientCode() {
        String script = "oracle._internal_jbobe_debugger.copyHiddenCodeText(";
        script += ("'" + getAbsIdDebugDisplay() + "'");
        script += ("," + "'" + getAbsIdHiddenText() + "'") + ",'";
        boolean first = true;
        String linestr = "[";
        for (int lineNum : getLines()) {
            if (first)
                first = false;
            else
                linestr += ",";
            linestr += lineNum;
        }
        linestr += "]";
        // The array is passed quoted, so the script receives it as a string such as '[3,7]'.
        script += (linestr + "');\n");
        writeJavaScriptToClient(script);
    }

    // scroll the editor on the client to the given line
    private void updateClientDisplayedLine(int lineNum) {
        String script = "oracle._internal_jbobe_debugger.gotoLine(";
        script += ("'" + getAbsIdDebugDisplay() + "'");
        script += ("," + lineNum);
        script += (");\n");
        writeJavaScriptToClient(script);
    }

    // move the active line marker on the client to the current line
    private void updateClientActiveLine() {
        String script = "oracle._internal_jbobe_debugger.updateMarker(";
        script += ("'" + getAbsIdDebugDisplay() + "'"); // ID of the code editor
        // Sends currentLine, so 0 clears the marker and a positive value moves it to that line.
        script += ("," + getActiveLine());
        script += (");\n");
        writeJavaScriptToClient(script);
    }

    /**
     * Loads the debug session store from the session scope, if present.
     */
    private boolean checkAndLoadSessionStore() {
        Map session = ADFContext.getCurrent().getSessionScope();
        // Locking makes the read and the removal of the store one step, so two requests on this
        // bean cannot both load the same store.
        synchronized (this) {
            Map sessionStore = (Map)session.get("oracle.adfinternal.teldetra.debugSessionStore");
            if (sessionStore == null)
                return false;
            // Removing the store means each hand-off from the session is processed once; later
            // polls return false until a new store is put there.
            session.remove("oracle.adfinternal.teldetra.debugSessionStore"); // remove from HTTP session once code has been fetched
            code = (String)sessionStore.get("expression");
            currentClassName = (String)sessionStore.get("expressionId");
            String ownerType = (String)sessionStore.get("ownerType");
            String triggerName = (String)sessionStore.get("triggerName");
            String attrName = (String)sessionStore.get("attrName");
            String model = (String)sessionStore.get("model");
            // Keeps only the text after the last dot, so a.b.Model becomes Model; a value with no
            // dot, or whose only dot is at position 0, is used as it is.
            if (model != null && model.lastIndexOf('.') > 0)
                model = model.substring(model.lastIndexOf('.') + 1);
            offlineCache.saveClassInfo(new ClassInfo(currentClassName, model, ownerType, triggerName, attrName));
            // A freshly loaded expression starts on the top frame, and its source goes into the
            // offline cache so lookupSource can find it by the class name.
            currentFrameIndex = 0;
            offlineCache.addSource(currentClassName, code);
            return true;
        }
    }

    private void refreshStartStopButton() {
        UIComponent startStopButton = getStartStopButton();
        if (startStopButton != null)
            AdfFacesContext.getCurrentInstance().addPartialTarget(startStopButton);
    }

    private void refreshStepButton() {
        UIComponent stepButton = getStepButton();
        if (stepButton != null)
            AdfFacesContext.getCurrentInstance().addPartialTarget(stepButton);
    }

    private void refreshStepIntoButton() {
        UIComponent stepIntoButton = getStepIntoButton();
        if (stepIntoButton != null)
            AdfFacesContext.getCurrentInstance().addPartialTarget(stepIntoButton);
    }

    private void refreshStepOutButton() {
        UIComponent stepOutButton = getStepOutButton();
        if (stepOutButton != null)
            AdfFacesContext.getCurrentInstance().addPartialTarget(stepOutButton);
    }

    private void refreshRunButton() {
        UIComponent runButton = getRunButton();
        if (runButton != null)
            AdfFacesContext.getCurrentInstance().addPartialTarget(runButton);
    }

    /**
     * All five toolbar buttons are refreshed together after any state change, since their enabled
     * state depends on the same debugging and response fields.
     */
    private void refreshToolbarButtons() {
        refreshStartStopButton();
        refreshStepButton();
        refreshStepIntoButton();
        refreshStepOutButton();
        refreshRunButton();
    }

    private void refreshStackTable() {
        UIComponent stackTable = getStackTable();
        if (stackTable != null)
            AdfFacesContext.getCurrentInstance().addPartialTarget(stackTable);
    }

    private void refreshVariableTable() {
        UIComponent variableTable = getVariableTable();
        if (variableTable != null)
            AdfFacesContext.getCurrentInstance().addPartialTarget(variableTable);
    }

    private void refreshBreakpointTable() {
        RichTable breakpointTable = getBreakpointTable();
        if (breakpointTable != null) {
            AdfFacesContext.getCurrentInstance().addPartialTarget(breakpointTable);
        }
    }

    private void refreshPoller() {
        UIComponent poller = getPoller();
        if (poller != null)
            AdfFacesContext.getCurrentInstance().addPartialTarget(poller);

    }

    /**
     * Adds the script to the response so that it is executed in the browser.
     * @param script Script to execute in the browser
     **/
    protected void writeJavaScriptToClient(String script) {
        FacesContext fctx = FacesContext.getCurrentInstance();
        
        // no FacesContext when running headless, e.g. in unit tests
        if (fctx == null) {
            _logger.severe("FacesContext.getCurrentInstance() return null. You can ignore this if you're running headless unit tests");
            return;
        }

        // Scripts queued here are added to the current response and run in the browser when it is
        // rendered; several calls in one request each add their own script.
        ExtendedRenderKitService erks = Service.getRenderKitService(fctx, ExtendedRenderKitService.class);
        erks.addScript(fctx, script);

    }

    public String startStopIcon() {
        return null;
    }

    public void setDdInDebugger(boolean ddInDebugger) {
        this.ddInDebugger = ddInDebugger;
    }

    public boolean isDdInDebugger() {
        return ddInDebugger;
    }

    public void setDiagDashboardRegion(RichRegion diagDashboardRegion) {

        this.diagDashboardRegion = ComponentReference.newUIComponentReference(diagDashboardRegion);

    }

    public RichRegion getDiagDashboardRegion() {

        return (diagDashboardRegion == null) ? null : diagDashboardRegion.getComponent();

    }

    private void refreshDiagDashboardRegion() {
        UIComponent region = getDiagDashboardRegion();
        if (region != null)
            AdfFacesContext.getCurrentInstance().addPartialTarget(region);
    }

    /**
   * Utility routine to return the start stop icon corresponding to the debugger state
       * @return          Returns the path to the start/stop icon
   */
    public String getStartStopIconPath() {
        if (debugging)
            return "/icons/debugserverstop.png";
        else
            return "/icons/debugserver.png";
    }

    /**
     * Breakpoints kept across sessions; entries stay here when debugging stops and are sent to the
     * server again by enableDebugging.
     */
    ArrayList<SpecItem> specItemList = new ArrayList<SpecItem>();

    /**
     * True from a successful enableDebugging until the session is ended; together with a null
     * client it is read as a lost connection.
     */
    private boolean debugging = false;
    private static final long serialVersionUID = 845375283520487096L;
    private ComponentReference<RichCodeEditor> debugDisplay;
    private String currentClassName;
    /**
     * Index into the server stack used for variable lookups; reset to 0 on each new stop and each
     * new session store.
     */
    private int currentFrameIndex = 0;
    private int currentLine = 0;
    /**
     * Last value returned by checkForLocationEvent; positive means stopped at that line, and it
     * drives isInterrupted and isPolling.
     */
    private int currentResponse = 0;
    /**
     * Holds the class details and source texts that getCode, navigation and breakpoint creation
     * look up by class name.
     */
    private OfflineCacheLookup offlineCache = new OfflineCacheLookup();
    private String code = null;
    /**
     * Not serialized, so it is null after the bean is restored; checkClient uses that to detect a
     * lost session.
     */
    protected transient WebClient client;
    private ComponentReference<RichTable> breakpointTable;
    private ComponentReference<RichTable> stackTable;
    private ComponentReference<RichTreeTable> variableTable;
    private ComponentReference<RichOutputText> hiddenText;
    private ComponentReference<RichCommandToolbarButton> startStopButton;
    private ComponentReference<RichCommandToolbarButton> stepButton;
    private ComponentReference<RichCommandToolbarButton> stepIntoButton;
    private ComponentReference<RichCommandToolbarButton> stepOutButton;
    private ComponentReference<RichCommandToolbarButton> runButton;
    private ComponentReference<RichPoll> poller;
    private ComponentReference<RichPopup> errorPopup;
    private ComponentReference<RichRegion> diagDashboardRegion;
    /**
     * Text shown by the error popup; set by handleException and cleared when the popup is closed.
     */
    private String errorMsg = "";

    private UserLoggingUtil userLoggingUtilOjb = new UserLoggingUtil();

    private boolean ddInDebugger = true;

}
