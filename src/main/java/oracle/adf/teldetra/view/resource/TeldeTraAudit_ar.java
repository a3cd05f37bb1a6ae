/*
 * Holds thirteen audit display strings in one static array and names each position with an int
 * constant, so a string is chosen by index rather than by key; getContents returns that array.
 */
package oracle.adf.teldetra.view.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class TeldeTraAudit_ar extends ArrayResourceBundle
{

    /**
     * Each constant is the previous one plus one, so AddAttribute is 0 and NameAndValueMessage is
     * 12, matching the thirteen entries; a new constant needs its string inserted at the same
     * position.
     */
    public static final int AddAttribute = 0;

    public static final int AddOperation = AddAttribute + 1;

    public static final int AddValidationRule = AddOperation + 1;

    public static final int DeleteOperation = AddValidationRule + 1;

    public static final int EditAttribute = DeleteOperation + 1;

    public static final int NewCustomObject = EditAttribute + 1;

    public static final int RemoveAttribute = NewCustomObject + 1;

    public static final int ChangedProperty = RemoveAttribute + 1;

    public static final int DisplayLabelChange = ChangedProperty + 1;

    public static final int RequiredChange = DisplayLabelChange + 1;

    public static final int UpdateableChange = RequiredChange + 1;

    public static final int NameOnlyMessage = UpdateableChange + 1;

    public static final int NameAndValueMessage = NameOnlyMessage + 1;

    public TeldeTraAudit_ar()
    {
    }

    protected Object[] getContents()
    {
        return contents;
    }

    /**
     * The strings are written as Unicode escapes, turned into characters at compile time; the
     * first row holds indices 0 to 6, the second starts at ChangedProperty, index 7, and its last
     * two entries carry {0} and then {0} with {1}.
     */
    private static final Object[] contents =
    {
        "\u0625\u0636\u0627\u0641\u0629 \u0633\u0645\u0629", "\u0639\u0645\u0644\u064A\u0629 \u0627\u0644\u0625\u0636\u0627\u0641\u0629", "\u0625\u0636\u0627\u0641\u0629 \u0642\u0627\u0639\u062F\u0629 \u062A\u062F\u0642\u064A\u0642", "\u0639\u0645\u0644\u064A\u0629 \u0627\u0644\u062D\u0641", "\u062A\u062D\u0631\u064A\u0631 \u0633\u0645\u0629", "\u0643\u0627\u0626\u0646 \u0645\u062E\u0635\u0635 \u062C\u062F\u064A\u062F", "\u0625\u0632\u0627\u0644\u0629 \u0627\u0644\u0633\u0645\u0629", 
        "\u0627\u0644\u062E\u0627\u0635\u064A\u0629 \u0627\u0644\u0645\u062A\u063A\u064A\u0631\u0629", "\u062A\u063A\u064A\u064A\u0631 \u062A\u0633\u0645\u064A\u0629 \u0627\u0644\u0639\u0631\u0636", "\u0627\u0644\u062A\u063A\u064A\u064A\u0631 \u0627\u0644\u0645\u0637\u0644\u0648\u0628", "\u0627\u0644\u062A\u063A\u064A\u064A\u0631 \u0627\u0644\u0642\u0627\u0628\u0644 \u0644\u0644\u062A\u062D\u062F\u064A\u062B", "\u0627\u0644\u0627\u0633\u0645: {0}", "\u0627\u0644\u0627\u0633\u0645: {0} \u0627\u0644\u0642\u064A\u0645\u0629: {1}"
    };

}
