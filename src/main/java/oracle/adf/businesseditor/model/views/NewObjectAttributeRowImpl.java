package oracle.adf.businesseditor.model.views;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.jbo.server.ViewRowImpl;

/**
 * The draft of the attribute being added or edited: the row of the view object NewObjectAttribute
 * (NewObjectAttributeImpl).
 * While the user has not typed a name, the name follows the display label; ApiName is the name with
 * the custom suffix, and LookupInfoVal the lookup target as a String.
 */
public class NewObjectAttributeRowImpl extends ViewRowImpl {

    public static final String DISPLAY_LABEL = "DisplayLabel";
    public static final String NAME = "Name";
    public static final String API_NAME = "ApiName";
    public static final String LOOKUP_INFO = "LookupInfo";
    public static final String LOOKUP_INFO_VAL = "LookupInfoVal";

    private boolean nameTyped;

    @Override
    public Object getAttribute(String name) {
        if (API_NAME.equals(name)) {
            Object attrName = super.getAttribute(NAME);
            return attrName != null ? Helper.attrApiName(attrName.toString()) : null;
        }
        if (LOOKUP_INFO_VAL.equals(name)) {
            Object lookupInfo = super.getAttribute(LOOKUP_INFO);
            return lookupInfo != null ? lookupInfo.toString() : null;
        }
        return super.getAttribute(name);
    }

    @Override
    public void setAttribute(String name, Object value) {
        if (NAME.equals(name)) {
            nameTyped = value != null && !value.toString().trim().isEmpty();
        }
        super.setAttribute(name, value);
        if (DISPLAY_LABEL.equals(name) && !nameTyped) {
            super.setAttribute(NAME, nameFromLabel(value));
        }
    }

    /**
     * The name a label gives: its letters and digits, with the blanks between words as underscores,
     * starting with a letter ("Discount Rate" gives Discount_Rate).
     */
    static String nameFromLabel(Object label) {
        if (label == null) {
            return null;
        }
        String name = label.toString().trim().replaceAll("[^A-Za-z0-9 ]", "").trim().replaceAll(" +", "_");
        name = name.replaceFirst("^[^A-Za-z]+", "");
        return name.isEmpty() ? null : name;
    }
}
