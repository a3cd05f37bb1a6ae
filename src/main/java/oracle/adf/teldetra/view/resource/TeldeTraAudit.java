/*
 * Supplies the base audit texts as an array bundle: getContents hands out one static array, and
 * the int constants give the position of each text in that array.
 */
package oracle.adf.teldetra.view.resource;

import oracle.ide.util.ArrayResourceBundle;

/**
 * The English (base) audit texts of the TeldeTraAudit family; the locale variants beside it carry
 * the same 13 entries in the same order.
 */
public class TeldeTraAudit extends ArrayResourceBundle {

    /**
     * Each value equals the position of its text in contents, 0 for "Add Attribute" up to 12 for
     * the last, so adding or reordering an entry means renumbering here and in every variant.
     */
    public static final int AddAttribute = 0;
    public static final int AddOperation = 1;
    public static final int AddValidationRule = 2;
    public static final int DeleteOperation = 3;
    public static final int EditAttribute = 4;
    public static final int NewCustomObject = 5;
    public static final int RemoveAttribute = 6;
    public static final int ChangedProperty = 7;
    public static final int DisplayLabelChange = 8;
    public static final int RequiredChange = 9;
    public static final int UpdateableChange = 10;
    public static final int NameOnlyMessage = 11;
    public static final int NameAndValueMessage = 12;

    protected Object[] getContents() {
        return contents;
    }

    /**
     * The last two texts carry the numbered placeholders {0} and {1}, for a name and for a name
     * with a value.
     */
    private static final Object[] contents = {
        "Add Attribute",
        "Add Operation",
        "Add Validation Rule",
        "Delete Operation",
        "Edit Attribute",
        "New Custom Object",
        "Remove Attribute",
        "Changed Property",
        "Display Label Change",
        "Required Change",
        "Updateable Change",
        "Name: {0}",
        "Name: {0} Value: {1}"
    };
}
