/*
 * Resolves the current user's id and uses it with a user-level logger for the module named by
 * MODULE_ID to read, test, switch on and switch off per-user logging. Many methods call getUserId
 * to key the logger calls. It tries the ADF security context first, then the servlet request
 * principal, and finally falls back to "<anonymous>". enableUserLogging stores in
 * enabledLoggingBeforeDebugging whether logging was already on, and disableUserLogging reads that
 * flag, so enable is expected to run before disable.
 */
package oracle.adf.businesseditor.view.util;

import java.io.Serializable;
import java.security.Principal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.logging.UserLevelADFLogger;
import oracle.adf.share.security.SecurityContext;
import oracle.adf.share.security.identitymanagement.UserProfile;

/**
* This class retrieves the user's ID and provides access to user-based 
* logging functionality.
*/
public class UserLoggingUtil implements Serializable {
    
    public UserLoggingUtil() {
    }
    
    public String getUserId() {
        
        String userId = null;

        // Step 1: try to get it from the ADF security context        
        SecurityContext sctx = ADFContext.getCurrent()
                                        .getSecurityContext();
        if (sctx != null) {
            try {
                // Any failure while reading the profile, including Errors because Throwable is
                // caught, is logged as a warning, and the code goes on to the plain user name.
                UserProfile profile = sctx.getUserProfile();
                if (profile != null) {
                    userId = profile.getUserName();
                    UserLoggingUtilLogger.finest("User Profile Name: " + userId);
                }
            } catch (Throwable e) {
                UserLoggingUtilLogger.warning(e.getMessage());
            }
            // The security context's own user name is tried only when the profile gave no name.
            if (userId == null) {
                try {
                    userId = sctx.getUserName();
                    UserLoggingUtilLogger.finest("Security Context Name: " + userId);
                } catch (Exception e) {
                    UserLoggingUtilLogger.warning(e.getMessage());
                }
            }
        }
        
        // Step 2: try to get it from the request's user principal
        if (userId==null)
        {
          // This step needs a current Faces request whose external request is an
          // HttpServletRequest.
          ExternalContext ectx = FacesContext.getCurrentInstance().getExternalContext();
          HttpServletRequest request = (HttpServletRequest)ectx.getRequest();
          Principal principal = request.getUserPrincipal();
          if (principal != null) {
              userId = principal.getName();
              UserLoggingUtilLogger.finest("Principal Name: " + userId);
          }            
        }

        // Step 3: if all else fails, set userId to "<anonymous>" (no security case)
        if ((userId==null) || (ANONYMOUS_USER.equals(userId))){
            // Both a null id and the name "anonymous" are rewritten, so either one becomes
            // "<anonymous>".
            userId = "<"+ANONYMOUS_USER+">";
        }

        return userId;
    }

    public Level getUserLevel() {
        Level userLevel = null;
        try {
            // A non-null per-user level is also stored as globalLevel. A null level leaves
            // globalLevel unchanged, and any exception is logged and yields null.
            userLevel = moduleLogger.getUserLoggingLevel(getUserId());
            if (userLevel != null) setGlobalLevel(userLevel);
        } catch (Exception ex) {
            UserLoggingUtilLogger.warning(ex.getMessage());
        }
        return userLevel;
    }
    
    public static String getModuleId()
    {
      return MODULE_ID;
    }
    
    public void setGlobalLevel(Level level) {
        globalLevel = level;
    }
    
    public Level getGlobalLevel() {
        return globalLevel;
    }

    public boolean getUserLoggingEnbld() {
        // Returns false only when module logging is off, the user's level differs from
        // defaultLevel (INFO) and selective tracing is also off. In every other case it returns
        // true.
        if (!(isLoggingEnabled())) {
            if (moduleLogger.getUserLoggingLevel(getUserId()) !=
                defaultLevel) {
                if (!isloggerEnabledBySelectiveTracing()) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isLoggingEnabled() {
        try {
            // If the module logger has no level of its own, the first level found among its
            // java.util.logging ancestors is used, and finding none at all counts as disabled.
            Level lvl = moduleLogger.getLevel();
            if (lvl == null) {
                Logger logger = Logger.getLogger(MODULE_ID);
                lvl = getParentLevel(logger);
                if (lvl == null) {
                    return false;
                }
            }
            // if the logger is enabled, its level value would be 
            // lower than or equal to MODULE_LEVEL
            if (lvl.intValue() > MODULE_LEVEL.intValue() ||
                lvl.intValue() == Level.OFF.intValue()) {
                // For example, with MODULE_LEVEL at INFO (800), a level of FINE (500) passes,
                // while WARNING (900) or OFF returns false here.
                return false;
            }
            return true;
        } catch (Exception ex) {
            UserLoggingUtilLogger.finest(ex.getMessage());
            return false;
        }
    }

    public static Level getParentLevel(Logger logger) {
        Level parentLevel = null;
        try {
            // Starts at the parent of the given logger and climbs until an ancestor has its own
            // level. Any exception along the way is logged at finest, and the method then returns
            // the level found so far, which may be null.
            while ((parentLevel == null) && (logger != null)) {
                logger = logger.getParent();
                parentLevel = logger.getLevel();
            }
        } catch (Exception ex) {
            UserLoggingUtilLogger.finest(ex.getMessage());
        }
        return parentLevel;
    }


    public boolean isUserLoggingEnabled() {
        
        // Calling getUserLevel here also updates globalLevel. The result is true only when the
        // user has a level and either user-level logging or selective tracing is enabled.
        Level lvl = getUserLevel();
        boolean flag = false;
        if (lvl != null) {
            if (!(moduleLogger.IsUserLevelLoggingEnabled()) &&
                !isloggerEnabledBySelectiveTracing())
                flag = false;
            else
                flag = true;
        } else
            flag = false;
        return flag;
    }
    
    public boolean isloggerEnabledBySelectiveTracing() {
        return moduleLogger.IsLoggingEnabledBySelectiveTracing(getUserId(), MODULE_ID);
    }

    public void enableUserLogging() {
        // If logging is not already on, this call sets the user's level and the flag is set to
        // false. If logging was already on, the flag is set to true so that disable leaves the
        // level alone.
        if(!getUserLoggingEnbld()) {
            moduleLogger.setUserLoggingLevel(getUserId());
            enabledLoggingBeforeDebugging = false;
         } else enabledLoggingBeforeDebugging = true;
    }

    public void disableUserLogging() {
        // Clears the user's level only when the flag says enableUserLogging set it, then resets
        // the flag to false.
        if( !enabledLoggingBeforeDebugging)
        moduleLogger.setUserLoggingLevel(getUserId(), null);
        enabledLoggingBeforeDebugging = false;
    }
    
    private static final String MODULE_ID="oracle.adf.model.log.ApplicationScript";
    private static final Level MODULE_LEVEL=Level.INFO;
    /**
     * Starts at OFF and changes only through setGlobalLevel, including the call made when
     * getUserLevel finds a non-null level.
     */
    private Level globalLevel = Level.OFF;
    private Level defaultLevel = Level.INFO;
    private boolean enabledLoggingBeforeDebugging  = false;

    private static final String ANONYMOUS_USER = "anonymous";

    /**
     * Both loggers are static and shared by all instances, so this object itself holds only
     * globalLevel, defaultLevel and the enable flag.
     */
    private static final UserLevelADFLogger moduleLogger = UserLevelADFLogger.createADFLogger(MODULE_ID);
    private static final ADFLogger UserLoggingUtilLogger = ADFLogger.createADFLogger(UserLoggingUtil.class);
}
