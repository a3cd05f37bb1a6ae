package oracle.adf.teldetra.view;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.adf.share.ADFContext;

/**
 * The view controller bundle under the product's other name (TeldeTra): every text comes from
 * oracle.adf.businesseditor.view.ViewControllerBundle for the current ADF context's locale (the
 * JVM default when there is no context).
 */
public class ViewControllerBundle extends ResourceBundle {

    private static final String BUSINESS_EDITOR_BUNDLE =
        "oracle.adf.businesseditor.view.ViewControllerBundle";

    @Override
    protected Object handleGetObject(String key) {
        ResourceBundle target = target();
        return target.containsKey(key) ? target.getObject(key) : null;
    }

    @Override
    public Enumeration<String> getKeys() {
        return target().getKeys();
    }

    private static ResourceBundle target() {
        ADFContext context = ADFContext.findCurrent();
        Locale locale = context != null && context.getLocale() != null ? context.getLocale() : Locale.getDefault();
        return ResourceBundle.getBundle(BUSINESS_EDITOR_BUNDLE, locale);
    }
}
