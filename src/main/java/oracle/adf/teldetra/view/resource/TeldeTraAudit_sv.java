/*
 * Swedish-locale table of audit message texts, held in one fixed array whose positions are picked
 * out by the named int indexes declared beside it.
 */
package oracle.adf.teldetra.view.resource;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Final, so neither the texts nor their indexes can be altered through a subclass; the other
 * locale classes here declare the same thirteen indexes with the same values.
 */
public final class TeldeTraAudit_sv extends ArrayResourceBundle {
    
    /**
     * Indexes run 0 to 12 with no gaps, and each must equal the position of its text in contents;
     * for example UpdateableChange is 10, so it selects the eleventh entry.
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
    /**
     * These last two indexes select patterns rather than plain labels: {0} stands for a name and
     * {1} for a value, both filled in by the caller.
     */
    public static final int NameOnlyMessage = 11; 
    public static final int NameAndValueMessage = 12; 

    /**
     * Hands back the single static array shared by every instance, not a copy.
     */
    protected Object[] getContents()
    {
        return contents;
    }
    
    /**
     * Entries follow index order exactly; inserting one anywhere but the end shifts every later
     * index, so a new text goes last with the next index, 13.
     */
    private static final Object[] contents = {
        "Lägg till attribut",                                // AddAttribute
        "Lägg till åtgärd",                                  // AddOperation
        "Lägg till valideringsregel",                        // AddValidationRule
        "Borttagningsåtgärd",                                // DeleteOperation
        "Redigera attribut",                                 // EditAttribute
        "Nytt anpassat objekt",                              // NewCustomObject
        "Ta bort attribut",                                  // RemoveAttribute
        "Ändrad egenskap",                                   // ChangedProperty
        "Visa etikettsändring",                              // Display Label Change
        "Obligatorisk ändring",                              // Required Change     
        "Uppdateringsbar ändring",                           // Updateable Change
        "Namn: {0}",                                         // NameOnlyMessage
        "Namn: {0} Värde: {1}"                               // NameAndValueMessage
    };

}
