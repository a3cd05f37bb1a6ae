/*
 * Traditional Chinese table of audit message texts, kept in one fixed array reached through the
 * int index constants declared with it.
 */
package oracle.adf.teldetra.view.resource;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Keeps the same index numbering as the other locale tables, so one constant names the matching
 * message in each of them.
 */
public final class TeldeTraAudit_zh_TW extends ArrayResourceBundle {
    
    /**
     * Contiguous values 0 to 12, each the array position of its text; ChangedProperty is 7, so it
     * picks the eighth entry.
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
     * The final two indexes select patterns whose {0} takes a name and whose {1} takes a value.
     */
    public static final int NameOnlyMessage = 11; 
    public static final int NameAndValueMessage = 12; 

    /**
     * Hands out the static array directly, shared by every instance.
     */
    protected Object[] getContents()
    {
        return contents;
    }
    
    /**
     * Ordered by index; moving an entry silently remaps every constant that follows it.
     */
    private static final Object[] contents = {
        "新增屬性",                                // AddAttribute
        "新增作業",                                  // AddOperation
        "新增驗證規則",                        // AddValidationRule
        "刪除作業",                                // DeleteOperation
        "編輯屬性",                                 // EditAttribute
        "新建自訂物件",                              // NewCustomObject
        "移除屬性",                                  // RemoveAttribute
        "變更的特性",                                   // ChangedProperty
        "顯示標籤變更",              // DisplayLabelChange
        "必要的變更",                              // RequiredChange
        "可更新的變更",                           // UpdateableChange
        "名稱: {0}",                                         // NameOnlyMessage
        "名稱: {0}, 值: {1}"                               // NameAndValueMessage
    };

}
