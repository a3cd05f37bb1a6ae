/*
 * Checks, through console eval requests, what the dashboard bean reports about the MODULE logger
 * and the signed-in user's own logging level, and that its userLoggingEnbld property switches that
 * user level. Each test opens the bean on a fresh Host with the user property set. signOut resets
 * the property, the logger level and the user level, since all three outlive the test and would
 * otherwise carry into later tests.
 */
package oracle.adf.teldetra.view.flows.diagnostics_dashboard;

import static org.junit.Assert.assertEquals;

import adfhost.Console;
import adfhost.Host;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.share.logging.UserLevelADFLogger;
import oracle.adf.share.security.SecurityContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The diagnostics dashboard: the module's and the signed-in user's logging state.
 */
public class DiagnosticsDashboardBeanTest {
    private static final String MODULE = "oracle.adf.model.log.ApplicationScript";
    private final UserLevelADFLogger logger = UserLevelADFLogger.createADFLogger(MODULE);
    private Host host;

    @Before
    public void openDashboard() throws Exception {
        System.setProperty(SecurityContext.USER_SETTING, "alice");
        host = new Host();
        Console.execute(host, "open DiagnosticsDashboardBean");
    }

    @After
    public void signOut() {
        System.clearProperty(SecurityContext.USER_SETTING);
        // A null level makes the logger inherit its parent's level again.
        Logger.getLogger(MODULE).setLevel(null);
        logger.setUserLoggingLevel("alice", null);
    }

    private String eval(String properties) {
        // Prefixes every #{ with the bean name, so "#{userId} #{loggingEnabled}" becomes
        // "#{DiagnosticsDashboardBean.userId} #{DiagnosticsDashboardBean.loggingEnabled}". The
        // reply is "result:", then the values with the literal spaces between them, then a
        // newline.
        return Console.execute(host, "eval " + properties.replace("#{", "#{DiagnosticsDashboardBean."));
    }

    @Test
    public void showsWhetherTheModuleLogs() {
        // The expectations tie both flags to this level: both are true at FINE and false at
        // WARNING and OFF, with refreshBtnDisabled as the opposite of refreshBtnEnbld.
        Logger.getLogger(MODULE).setLevel(Level.FINE);
        assertEquals("result: alice true true\n", eval("#{userId} #{loggingEnabled} #{refreshBtnEnbld}"));
        Logger.getLogger(MODULE).setLevel(Level.WARNING);
        assertEquals("result: false false\n", eval("#{loggingEnabled} #{refreshBtnEnbld}"));
        Logger.getLogger(MODULE).setLevel(Level.OFF);
        assertEquals("result: false true\n", eval("#{loggingEnabled} #{refreshBtnDisabled}"));
        System.clearProperty(SecurityContext.USER_SETTING);
        assertEquals("result: <anonymous>\n", eval("#{userId}"));
    }

    @Test
    public void theCheckboxTurnsTheUsersLoggingOnAndOff() {
        Logger.getLogger(MODULE).setLevel(Level.WARNING);
        // The double space is an empty userLevel; globalLevel reads OFF even though the logger is
        // at WARNING.
        assertEquals("result: false  OFF\n", eval("#{userLoggingEnbld} #{userLevel} #{globalLevel}"));
        eval("#{userLoggingEnbld = true}");
        assertEquals("result: true INFO INFO true\n", eval("#{userLoggingEnbld} #{userLevel} #{globalLevel} #{refreshBtnEnbld}"));
        eval("#{userLoggingEnbld = false}");
        assertEquals("result: false \n", eval("#{userLoggingEnbld} #{userLevel}"));
    }

    @Test
    public void loggingOnBeforeIsLeftOnOnlyOnce() {
        Logger.getLogger(MODULE).setLevel(Level.WARNING);
        // The one-argument call gives the user INFO, as the assertion below expects, and switching
        // the checkbox on and then off must keep that level.
        logger.setUserLoggingLevel("alice");
        eval("#{userLoggingEnbld = true}");
        eval("#{userLoggingEnbld = false}");
        assertEquals("result: INFO\n", eval("#{userLevel}"));
        logger.setUserLoggingLevel("alice", null);
        eval("#{userLoggingEnbld = true}");
        eval("#{userLoggingEnbld = false}");
        assertEquals("result: null\n", eval("#{userLevel}"));
    }
}
