package oracle.adf.teldetra.view.flows.diagnostics_dashboard;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.businesseditor.view.util.UserLoggingUtil;
import oracle.adf.share.logging.UserLevelADFLogger;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.binding.BindingContainer;
import oracle.binding.OperationBinding;

import org.apache.myfaces.trinidad.event.PollEvent;
import org.apache.myfaces.trinidad.util.ComponentReference;

public class DiagnosticsDashboardBean {

    /**
     * The same id is used to create the logger and is returned by getModuleId.
     */
    private static final String MODULE_ID = "oracle.adf.model.log.ApplicationScript";

    private static final UserLevelADFLogger moduleLogger = UserLevelADFLogger.createADFLogger(MODULE_ID);

    //Global log level to temporary store the log level at application module scope
    private Level globalLevel = Level.OFF;
    //Boolean to check the user logging is enabled or not
    private boolean userLoggingEnbld = false;
    //Instance variable for the UserLoggingUtil
    private UserLoggingUtil userLoggingUtilObj = new UserLoggingUtil();
    private ComponentReference<RichTable> logsTable;
    private Set featuresOff;
    private boolean isDebug = false;

    public void setUserLoggingEnbld(boolean usrLoggingEnbld) {
        this.userLoggingEnbld = usrLoggingEnbld;
        if (usrLoggingEnbld)
            userLoggingUtilObj.enableUserLogging();
        else
            userLoggingUtilObj.disableUserLogging();
    }

    /**
     * This reads UserLoggingUtil, not the userLoggingEnbld field; the setter turns the user's
     * logging on or off there.
     */
    public boolean getUserLoggingEnbld() {
        return userLoggingUtilObj.getUserLoggingEnbld();
    }

    public void setGlobalLevel(Level level) {
        userLoggingUtilObj.setGlobalLevel(level);
    }

    public Level getGlobalLevel() {
        return userLoggingUtilObj.getGlobalLevel();
    }

    public String getUserId() {
        return userLoggingUtilObj.getUserId();
    }

    public Level getUserLevel() {
        return userLoggingUtilObj.getUserLevel();
    }

    public String getModuleId() {
        return MODULE_ID;
    }

    public boolean isUserLoggingEnabled() {
        return userLoggingUtilObj.isUserLoggingEnabled();
    }

    public boolean isloggerEnabledBySelectiveTracing() {
        return userLoggingUtilObj.isloggerEnabledBySelectiveTracing();
    }

    /**
    * @see UserLoggingUtil#isLoggingEnabled()
    */
    public boolean isLoggingEnabled() {
        return UserLoggingUtil.isLoggingEnabled();
    }

    /**
     * This is always the negation of isRefreshBtnEnbld. The button is disabled only when neither
     * global nor user logging is enabled.
     */
    public boolean isRefreshBtnDisabled() {
        if ((isLoggingEnabled())
            || (isUserLoggingEnabled()))
            return false;
        return true;
    }

    /**
    * Renders the refresh button in logging tab
    * @return true/false whether to render the button
    */
    public boolean isRefreshBtnEnbld() {
        if ((isLoggingEnabled())
            || (isUserLoggingEnabled()))
            return true;
        return false;
    }

    /**
    * Disables the check box for user level adf logging while logging is enabled
    * @return true/false value
    */
    public void UserLoggingEnabled_validatorPlaceholder() {
    }
}
