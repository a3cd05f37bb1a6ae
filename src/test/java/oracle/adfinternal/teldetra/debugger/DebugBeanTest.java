/*
 * Drives the Groovy debugger bean through console lines and direct host requests. launch builds
 * one rule row holding the script, binds an iterator over it on the DebugWindowUtils page, calls
 * the launch method and reopens DebugBean. Tests then set breakpoints with handleSetLineEvent,
 * start or stop debugging with doSwitchDebugging, reach a stop with poll, and step or run. They
 * check the bean's properties and the JavaScript calls that the requests return. The user and
 * Groovy-debug system properties and the module logger level are JVM-wide, so signOut resets them
 * after each test.
 */
package oracle.adfinternal.teldetra.debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adfhost.Console;
import adfhost.Host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.businesseditor.model.views.ScriptRowImpl;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.UserLevelADFLogger;
import oracle.adf.share.security.SecurityContext;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewObjectImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Groovy debugger: a rule's script is opened from its list, stopped at a breakpoint, stepped and
 * run.
 */
public class DebugBeanTest {
    private static final String SCRIPT = "def a = 2\ndef b = a * 3\n\ndef c = b + 1\n";
    private static final String MODULE = "oracle.adf.model.log.ApplicationScript";
    private static final String GROOVY_DEBUG = "oracle.adfinternal.model.groovydebug";
    private Host host;
    /**
     * launch reads this field, so a test can set its own script before calling launch.
     */
    private String script = SCRIPT;

    @Before
    public void startApplication() throws Exception {
        host = new Host();
        // Every test starts on the DebugBean page, including those that never launch.
        run("open DebugBean");
    }

    @After
    public void signOut() {
        System.clearProperty(SecurityContext.USER_SETTING);
        System.clearProperty(GROOVY_DEBUG);
        Logger.getLogger(MODULE).setLevel(null);
    }

    private String run(String line) {
        return Console.execute(host, line);
    }

    /** The Debug button of an object's rule list, on the selected rule; then the debugger window opens. */
    private Host.Result launch(String className) {
        // The launching method belongs to DebugWindowUtils, so that page is opened first and
        // DebugBean is opened again afterwards.
        run("open DebugWindowUtils");
        Host.Result launch = host.request(() -> {
            ScriptRowImpl rule = new ScriptRowImpl();
            rule.setAttribute(ScriptRowImpl.EXPRESSION, script);
            // The className given to launch becomes the row's EXPRESSION_ID, which is also the
            // view object's key attribute below; the delete test passes the same value as
            // className.
            rule.setAttribute(ScriptRowImpl.EXPRESSION_ID, className);
            // The tests expect the last part of this name, AccountVO, as a breakpoint's ownerName,
            // and the ValidationRule set on the next line as the type "Validation Rule".
            rule.setAttribute(ScriptRowImpl.VIEW_DEF_FULL_NAME, "hostapp.model.view.AccountVO");
            rule.setAttribute(ScriptRowImpl.OWNER_TYPE, "ValidationRule");
            // An anonymous subclass whose instance initializer adds the ObjectRules view object,
            // which lists only this rule.
            ApplicationModuleImpl model = new ApplicationModuleImpl() {
                {
                    addViewObject(new ViewObjectImpl("ObjectRules", () -> Collections.singletonList(rule),
                                                     ScriptRowImpl.EXPRESSION_ID));
                }
            };
            host.getPage().bindings.put("ObjectRulesIterator",
                new DCIteratorBinding("ObjectRulesIterator", new DCDataControl("Rules", model), "ObjectRules"));
            ((DebugWindowUtils)host.getPage().bean).launchDebugWindowForSelectedObjectRule(null);
            return null;
        });
        run("open DebugBean");
        // Right after opening, a session-state poll is expected to copy an empty list into the
        // hidden text.
        assertTrue(run("click pollSessionState").contains("copyHiddenCodeText('debugDisplay','hiddenText','[]')"));
        return launch;
    }

    @Test
    public void theDebugButtonShowsWithGroovyDebuggingAndOpensTheDebugger() {
        assertEquals("result: false\n", run("eval #{DebugWindowUtils.showDebugButtonInBusinessLogicUI}"));
        // The test expects the button to show once this property is set.
        System.setProperty(GROOVY_DEBUG, "");
        assertEquals("result: true\n", run("eval #{DebugWindowUtils.showDebugButtonInBusinessLogicUI}"));
        assertEquals("[oracle._internal_jbobe.debugWindowOpen('/businesseditor/faces/adf.task-flow?adf.tfId=" +
                     "groovy-debugger-flow&adf.tfDoc=%2FWEB-INF%2Fteldetra%2Fflows%2Fgroovy-debugger-flow.xml');]",
                     launch("AccountRule0").scripts.toString());
        assertEquals("result: " + SCRIPT + "\n", run("eval #{DebugBean.code}"));
    }

    @Test
    public void stopsAtABreakpointStepsAndRunsToTheEnd() {
        launch("AccountRule1");
        // The console turns line=2 into a client event parameter named line with the Double value
        // 2.0.
        run("click handleSetLineEvent line=2");
        assertEquals("result: [2]\n", run("eval #{DebugBean.lines}"));
        assertEquals("result: Validation Rule AccountVO\n",
                     run("eval #{DebugBean.breakpointModel[0].type} #{DebugBean.breakpointModel[0].ownerName}"));
        assertTrue(run("click doSwitchDebugging").contains("switchDebugger('d1',true,"));
        assertEquals("result: Stop Debugging\n", run("eval #{DebugBean.debugButtonText}"));

        String poll = run("click poll");
        assertTrue(poll, poll.contains("updateMarker('debugDisplay',2)") && poll.contains("repaint: stackTable"));
        assertEquals("result: true\n", run("eval #{DebugBean.interrupted}"));
        assertEquals("result: 2 Validation Rule\n", run("eval #{DebugBean.stackModel[0].lineNum} #{DebugBean.stackModel[0].type}"));
        assertEquals("result: [a=2]\n", run("eval #{DebugBean.variableModel.wrappedData}"));

        assertTrue(run("click doStepButton").contains("updateMarker('debugDisplay',4)"));
        assertEquals("result: [a=2, b=6]\n", run("eval #{DebugBean.variableModel.wrappedData}"));
        // With no further breakpoint, run goes to the end; marker 0 and interrupted false show
        // that nothing is stopped.
        assertTrue(run("click doRunButton").contains("updateMarker('debugDisplay',0)"));
        assertEquals("result: false\n", run("eval #{DebugBean.interrupted}"));

        assertTrue(run("click doSwitchDebugging").contains("switchDebugger('d1',false,"));
        assertEquals("result: Start Debugging /icons/debugserver.png\n",
                     run("eval #{DebugBean.debugButtonText} #{DebugBean.startStopIconPath}"));
    }

    @Test
    public void theVariablesAreThoseThatTheLinesRunSoFarGive() {
        script = "def n = 2\nn += 5\nn++\ndef big = n > 100\nif (big) { n = 0 }\ndef done = n\nreturn done\n";
        launch("AccountRule7");
        run("click handleSetLineEvent line=7");
        run("click doSwitchDebugging");
        run("click poll");
        assertEquals("result: 7 [n=8, big=false, done=8]\n",
                     run("eval #{DebugBean.stackModel[0].lineNum} #{DebugBean.variableModel.wrappedData}"));
    }

    @Test
    public void deletesAndGoesToBreakpointsAndFrames() {
        launch("AccountRule2");
        run("click handleSetLineEvent line=1");
        run("click handleSetLineEvent line=4");
        run("click handleSetLineEvent line=4");
        assertEquals("result: [1, 4]\n", run("eval #{DebugBean.lines}"));
        run("click handleClearLineEvent line=1");
        run("click doSwitchDebugging");
        run("click poll");
        assertEquals("result: 4\n", run("eval #{DebugBean.stackModel[0].lineNum}"));

        Host.Result go = host.request(() -> {
            ADFContext.getCurrent().getRequestScope().put("stackFrame", 0);
            ((DebugBean)host.getPage().bean).doStackNavigation(null);
            return null;
        });
        assertTrue(go.scripts.toString(), go.scripts.contains("oracle._internal_jbobe_debugger.gotoLine('debugDisplay',4);\n"));
        Host.Result delete = host.request(() -> {
            ADFContext.getCurrent().getRequestScope().put("lineNum", 4);
            ADFContext.getCurrent().getRequestScope().put("className", "AccountRule2");
            ((DebugBean)host.getPage().bean).doBreakpointDelete(null);
            return null;
        });
        assertTrue(delete.scripts.contains("oracle._internal_jbobe_debugger.clearBreakpoint('debugDisplay',3);\n"));
        assertEquals("result: []\n", run("eval #{DebugBean.breakpointModel}"));
    }

    @Test
    public void restartAfterStoppingAtALineWaitsForANewStop() {
        launch("AccountRule3");
        run("click handleSetLineEvent line=2");
        run("click doSwitchDebugging");
        run("click poll");
        run("click doSwitchDebugging");
        run("click doSwitchDebugging");
        assertEquals("result: false [] true\n",
                     run("eval #{DebugBean.interrupted} #{DebugBean.variableModel.wrappedData} #{DebugBean.polling}"));
    }

    @Test
    public void stepWithoutAStopTimesOutAndStopsDebugging() {
        launch("AccountRule4");
        // With no breakpoint nothing is stopped, so the step is expected to time out, stop
        // debugging and show the error popup.
        run("click doSwitchDebugging");
        String step = run("click doStepButton");
        assertTrue(step, step.contains("switchDebugger('d1',false,") && step.contains("findComponent('errorPopup').show()"));
        assertEquals("result: The debug server did not answer in time. Debugging has stopped.\n",
                     run("eval #{DebugBean.errorMsg}"));
        assertEquals("result: Start Debugging\n", run("eval #{DebugBean.debugButtonText}"));
    }

    @Test
    public void goingToAFrameWhileNotStoppedIsAnUnexpectedError() {
        // Nothing was launched or stopped, so frame 0 does not exist. The bean is expected to
        // catch the IndexOutOfBoundsException and report it as an unexpected error.
        host.request(() -> {
            ADFContext.getCurrent().getRequestScope().put("stackFrame", 0);
            ((DebugBean)host.getPage().bean).doStackNavigation(null);
            return null;
        });
        assertTrue(run("eval #{DebugBean.errorMsg}").startsWith(
            "result: Debugging stopped after an unexpected error: java.lang.IndexOutOfBoundsException: "));
        assertTrue(run("click handlePopupClose").contains("findComponent('errorPopup').hide()"));
        assertEquals("result: \n", run("eval #{DebugBean.errorMsg}"));
    }

    @Test
    public void aSessionMovedToAnotherServerWhileDebuggingIsReported() throws Exception {
        launch("AccountRule5");
        run("click doSwitchDebugging");
        // Writing the bean out and reading it back copies it the way moving the session to another
        // server would. The copy replaces the bean both on the page and in the session scope, so
        // the next poll reaches the copy.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(host.getPage().bean);
        }
        Object restored = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        host.getPage().bean = restored;
        host.request(() -> ADFContext.getCurrent().getSessionScope().put("DebugBean", restored));
        run("click poll");
        assertEquals("result: The debug session was lost when your session moved to another server. Start debugging again.\n",
                     run("eval #{DebugBean.errorMsg}"));
    }

    @Test
    public void afterTheSessionMovedDebuggingStartsAgain() throws Exception {
        // Reuses the previous test as setup, which ends with the lost session reported.
        aSessionMovedToAnotherServerWhileDebuggingIsReported();
        assertEquals("result: Start Debugging\n", run("eval #{DebugBean.debugButtonText}"));
        assertTrue(run("click doSwitchDebugging").contains("switchDebugger('d1',true,"));
        assertTrue(run("click doSwitchDebugging").contains("switchDebugger('d1',false,"));
    }

    @Test
    public void turnsTheUsersLoggingOnWhileDebugging() {
        System.setProperty(SecurityContext.USER_SETTING, "alice");
        Logger.getLogger(MODULE).setLevel(Level.WARNING);
        UserLevelADFLogger logger = UserLevelADFLogger.createADFLogger(MODULE);
        launch("AccountRule6");
        run("click doSwitchDebugging");
        // Starting debugging is expected to give the user INFO, and stopping it to take the level
        // back to null.
        assertEquals(Level.INFO, logger.getUserLoggingLevel("alice"));
        run("click doSwitchDebugging");
        assertEquals(null, logger.getUserLoggingLevel("alice"));
        logger.setUserLoggingLevel("alice"); // the user's own, from the dashboard
        // The console turns unload=1 into a client event parameter. Unloading the window is
        // expected to leave in place the level the user set after debugging stopped.
        run("click handleUnloadEvent unload=1");
        assertEquals(Level.INFO, logger.getUserLoggingLevel("alice"));
        // signOut does not reset user levels, so this test clears its own.
        logger.setUserLoggingLevel("alice", null);
    }
}
