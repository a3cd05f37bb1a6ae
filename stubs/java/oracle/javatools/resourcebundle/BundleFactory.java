// Stand-in for Oracle's BundleFactory: loads a resource bundle in the current ADF locale.
package oracle.javatools.resourcebundle;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.adf.share.ADFContext;

public class BundleFactory {
    public static ResourceBundle getBundle(String name) {
        ADFContext context = ADFContext.findCurrent();
        return ResourceBundle.getBundle(name, context != null ? context.getLocale() : Locale.getDefault());
    }
}
