/*
 * Simplified Chinese table of audit message texts, stored as a fixed array addressed by the int
 * index constants declared here.
 */
package oracle.adf.teldetra.view.resource;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Uses the same thirteen indexes with identical values as the sibling locale tables, so one index
 * resolves to the same message in any of them.
 */
public final class TeldeTraAudit_zh_CN extends ArrayResourceBundle {
    
    /**
     * Indexes run 0 to 12 with no gaps; NewCustomObject is 5, so it selects the sixth entry of
     * contents.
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
     * Indexes 11 and 12 address patterns holding a {0} name placeholder and a {1} value
     * placeholder.
     */
    public static final int NameOnlyMessage = 11; 
    public static final int NameAndValueMessage = 12; 

    /**
     * Returns the single static array shared across instances.
     */
    protected Object[] getContents()
    {
        return contents;
    }
    
    /**
     * Entries must stay in index order; a new message belongs at the end, paired with the next
     * index, 13.
     */
    private static final Object[] contents = {
        "添加属性",                                // AddAttribute
        "添加操作",                                  // AddOperation
        "添加验证规则",                        // AddValidationRule
        "删除操作",                                // DeleteOperation
        "编辑属性",                                 // EditAttribute
        "新定制对象",                              // NewCustomObject
        "删除属性",                                  // RemoveAttribute
        "已更改的属性",                                   // ChangedProperty
        "显示标签更改",              // DisplayLabelChange
        "必需的更改",                              // RequiredChange
        "可更新的更改",                           // UpdateableChange
        "名称: {0}",                                         // NameOnlyMessage
        "名称: {0} 值: {1}"                               // NameAndValueMessage
    };

}
