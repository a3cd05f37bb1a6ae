/*
 * Static string helpers. str looks up a key in a resource bundle using the locale of the current
 * ADF context, and upperCase also follows that locale. The other helpers return the last part of a
 * name, wrap a value in single quotes, or give a fixed non-breaking space or newline.
 */
package oracle.adf.businesseditor.view.util;

import java.util.Locale;

import oracle.adf.share.ADFContext;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.StringManager;

public class XSLTJavaFunctions {
    public XSLTJavaFunctions() {
        super();
    }
    private static final String EMPTY_STRING = "";
    /**
     * Looks the key up in the view bundle for the context's locale, passing key plus "_MISSING" as
     * the fallback argument, so a key "title" has "title_MISSING" as its fallback.
     */
    public static String str(String key) {
        return StringManager.getLocalizedString("oracle.adf.businesseditor.view.ViewControllerBundle", key,
                                                key + "_MISSING", ADFContext.getCurrent().getLocale());
    }
    
    public static String lastPartOfName(String name) {
        return JboNameUtil.getLastPartOfName(name);
    }
    
    /**
     * A null name gives an empty string rather than null, and a null context locale falls back to
     * the JVM default locale.
     */
    public static String upperCase(String name) {
        String ret = EMPTY_STRING;
        ADFContext ctx = ADFContext.getCurrent();
        Locale curLocale = ctx.getLocale();
        if (name != null) {
            if (curLocale != null) {
                // Upper-casing depends on the locale: under Turkish rules "i" becomes a dotted
                // capital I.
                ret = name.toUpperCase(curLocale);
            } else {
                ret = name.toUpperCase();                    
            }
        } 
        return ret;            
    }

    /**
     * String concatenation turns null into "'null'", and "x" becomes "'x'".
     */
    public static String q(String s){
        return "'"+ s +"'";
    }
    

    public static String nbsp(){ return "\u00A0"; }

    public static String cr(){ return "\n";  }

}
