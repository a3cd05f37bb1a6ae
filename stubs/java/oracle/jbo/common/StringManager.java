// Stand-in for ADF Business Components' StringManager: a bundle text in a locale, or a default.
package oracle.jbo.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class StringManager {
    public static String getLocalizedString(String bundle, String key, String defaultText, Locale locale) {
        try {
            return ResourceBundle.getBundle(bundle, locale != null ? locale : Locale.getDefault()).getString(key);
        } catch (MissingResourceException e) {
            return defaultText;
        }
    }
}
