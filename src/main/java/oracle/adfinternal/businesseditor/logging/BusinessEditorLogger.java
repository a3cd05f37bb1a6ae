package oracle.adfinternal.businesseditor.logging;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;

/**
 * Logging per functional area of the business editor. Each area logs to the logger named
 * "oracle.adfinternal.businesseditor." + area name. The static log methods go to the thread's
 * current area, opened with {@link #open(FunctionalArea)}, or to {@link FunctionalArea#Global}.
 */
public final class BusinessEditorLogger {

    /**
     * The functional areas of the business editor.
     */
    public enum FunctionalArea {
        Global, BusinessObjects, Lookups, WebServices
    }

    private static final String LOGGER_NAME_PREFIX = "oracle.adfinternal.businesseditor.";

    /** The logger of each area used by the thread-bound methods. */
    private static final Map<FunctionalArea, ADFLogger> AREA_LOGGERS = createAreaLoggers();

    /** The areas opened on the thread, innermost first; no entry when none is open. */
    private static final ThreadLocal<Deque<ADFLogger>> OPENED = new ThreadLocal<>();

    private BusinessEditorLogger() {
    }

    private static Map<FunctionalArea, ADFLogger> createAreaLoggers() {
        Map<FunctionalArea, ADFLogger> loggers = new EnumMap<>(FunctionalArea.class);
        for (FunctionalArea area : FunctionalArea.values()) {
            loggers.put(area, createStandaloneLogger(area));
        }
        return loggers;
    }

    /**
     * Creates a logger for area, independent of the thread's current area.
     */
    public static ADFLogger createStandaloneLogger(FunctionalArea area) {
        return ADFLogger.createADFLogger(LOGGER_NAME_PREFIX + area.name());
    }

    /**
     * Creates a logger for the functional area, independent of the thread's current area.
     */
    public static FunctionalLogger createStandaloneFunctionalLogger(FunctionalArea area) {
        return new FunctionalLogger(LOGGER_NAME_PREFIX + area.name());
    }

    /**
     * Makes area's logger the thread's current one until the matching
     * {@link #closeCurrentLogger()}; opens may nest.
     */
    public static void open(FunctionalArea area) {
        Deque<ADFLogger> opened = OPENED.get();
        if (opened == null) {
            opened = new ArrayDeque<>();
            OPENED.set(opened);
        }
        opened.push(AREA_LOGGERS.get(area));
    }

    /**
     * Drops the thread's current logger, going back to the one opened before it, or to Global.
     * Does nothing when none is open.
     */
    public static void closeCurrentLogger() {
        Deque<ADFLogger> opened = OPENED.get();
        if (opened != null) {
            opened.poll();
            if (opened.isEmpty()) {
                OPENED.remove();
            }
        }
    }

    private static ADFLogger current() {
        Deque<ADFLogger> opened = OPENED.get();
        ADFLogger logger = opened != null ? opened.peek() : null;
        return logger != null ? logger : AREA_LOGGERS.get(FunctionalArea.Global);
    }

    public static void log(Level level, String message) {
        current().log(level, message);
    }

    public static boolean isSevere() {
        return current().isSevere();
    }

    public static void severe(String message, Throwable thrown) {
        current().log(Level.SEVERE, message, thrown);
    }

    public static boolean isWarning() {
        return current().isWarning();
    }

    public static void warning(String message) {
        current().warning(message);
    }
}
