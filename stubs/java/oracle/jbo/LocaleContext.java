// Stand-in for ADF Business Components' LocaleContext: the locale texts are read in.
package oracle.jbo;

import java.util.Locale;

public class LocaleContext {
    private final Locale locale;

    public LocaleContext(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() { return locale; }
}
