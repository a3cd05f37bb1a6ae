// Stand-in for ADF's UserLevelADFLogger: the one logger of a module name that also keeps a logging
// level per user (per-user logging). Its own level is that of the JDK logger of the same name, where
// the logging configuration sets it. Selective tracing (set from Enterprise Manager) is never on.
package oracle.adf.share.logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

public class UserLevelADFLogger extends ADFLogger {
    private static final Map<String, UserLevelADFLogger> loggers = new ConcurrentHashMap<>();
    private final Map<String, Level> userLevels = new ConcurrentHashMap<>();

    protected UserLevelADFLogger(String name) {
        super(name);
    }

    public static UserLevelADFLogger createADFLogger(String name) {
        return loggers.computeIfAbsent(name, UserLevelADFLogger::new);
    }

    @Override
    public Level getLevel() { return getParent().getLevel(); }

    /** The user's own level; null when the user has none. */
    public Level getUserLoggingLevel(String user) { return userLevels.get(user); }

    /** Gives the user the default per-user level, INFO. */
    public void setUserLoggingLevel(String user) { userLevels.put(user, Level.INFO); }

    /** Gives the user that level; null takes the user's level away. */
    public void setUserLoggingLevel(String user, Level level) {
        if (level == null) {
            userLevels.remove(user);
        } else {
            userLevels.put(user, level);
        }
    }

    /** Whether per-user logging is on: some user has a level. */
    public boolean IsUserLevelLoggingEnabled() { return !userLevels.isEmpty(); }

    public boolean IsLoggingEnabledBySelectiveTracing(String user, String module) { return false; }
}
