/*
 * Turkish-locale table of audit message texts: a fixed array of strings indexed by the int
 * constants declared alongside it.
 */
package oracle.adf.teldetra.view.resource;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Shares its index numbering with the other locale classes, which is what lets one constant select
 * the matching text in every locale.
 */
public final class TeldeTraAudit_tr extends ArrayResourceBundle {
    
    /**
     * Values 0 to 12 with no gaps, each the position of its text below; DeleteOperation is 3, so
     * it reads the fourth entry.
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
     * The two final indexes select patterns whose {0} and {1} placeholders receive a name and a
     * value from the caller.
     */
    public static final int NameOnlyMessage = 11; 
    public static final int NameAndValueMessage = 12; 

    /**
     * Gives back the shared static array directly rather than building a new one on each call.
     */
    protected Object[] getContents()
    {
        return contents;
    }
    
    /**
     * Kept in index order; reordering or inserting mid-list would make every later constant select
     * the wrong text.
     */
    private static final Object[] contents = {
        "Özellik Ekle",                                // AddAttribute
        "İşlem Ekle",                                  // AddOperation
        "Doğrulama Kuralı Ekle",                        // AddValidationRule
        "İşlemi Sil",                                // DeleteOperation
        "Özelliği Düzenle",                                 // EditAttribute
        "Yeni Özel Nesne",                              // NewCustomObject
        "Özelliği Kaldır",                                  // RemoveAttribute
        "Değiştirilmiş nitelik",                                   // ChangedProperty
        "Görüntü etiketi değişikliği",         // DisplayLabelChange
        "Gereken değişiklik",                              // RequiredChange     
        "Güncellenebilir değişiklik",                           // UpdateableChange
        "Adı: {0}",                                         // NameOnlyMessage
        "Ad: {0} Değer: {1}"                               // NameAndValueMessage
    };

}
