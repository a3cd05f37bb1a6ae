package oracle.adfinternal.businesseditor.i18n.polyglot;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adf.share.ADFContext;

/**
 * The localized message of one key of one resource bundle, resolved for the locale of the current
 * ADF context (or the JVM default locale when there is none) each time it is asked for.
 * <p>
 * Nothing is thrown for a missing bundle or key: the key itself is returned instead.
 */
public final class Polyglot implements Serializable {

    private final String bundleName;
    private final String key;
    /**
     * Texts already looked up, per locale; null when caching is off.
     */
    private final Map<Locale, String> cachedTexts;

    /**
     * Creates the message of key in bundleName; with cache the text of each locale is looked up
     * only once.
     */
    Polyglot(String bundleName, String key, boolean cache) {
        this.bundleName = bundleName;
        this.key = key;
        this.cachedTexts = cache ? new ConcurrentHashMap<Locale, String>() : null;
    }

    /**
     * Returns the text of the key for the current locale, or the key when it cannot be found.
     */
    public String getLocalizedMessage() {
        return getText(currentLocale());
    }

    /**
     * Returns the text of the key for the current locale with its {0}, {1}... placeholders filled
     * from args by {@link MessageFormat}; the key when it cannot be found, and the unformatted
     * text when it is not a valid pattern.
     */
    public String getLocalizedMessage(Object... args) {
        Locale locale = currentLocale();
        String text = getText(locale);
        if (text.equals(key)) {
            return text;
        }
        try {
            return new MessageFormat(text, locale).format(args);
        } catch (IllegalArgumentException badPattern) {
            return text;
        }
    }

    private String getText(Locale locale) {
        if (cachedTexts == null) {
            return lookUp(locale);
        }
        return cachedTexts.computeIfAbsent(locale, this::lookUp);
    }

    private String lookUp(Locale locale) {
        if (bundleName == null || key == null) {
            return String.valueOf(key);
        }
        try {
            return ResourceBundle.getBundle(bundleName, locale).getString(key);
        } catch (MissingResourceException | ClassCastException missing) {
            return key;
        }
    }

    private static Locale currentLocale() {
        ADFContext context = ADFContext.findCurrent();
        Locale locale = context != null ? context.getLocale() : null;
        return locale != null ? locale : Locale.getDefault();
    }
}
