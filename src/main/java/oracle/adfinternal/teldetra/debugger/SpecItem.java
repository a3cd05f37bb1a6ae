/*
 * Pairs a ClassInfo with a line number to mark one line of a script class, and exposes the class's
 * fields through delegating getters. Equality and hashing combine the line number with the class
 * name. setLineNum changes the hash, so the line should not be changed while the item sits in a
 * hash-based collection.
 */
package oracle.adfinternal.teldetra.debugger;

import java.io.Serializable;

public class SpecItem implements Serializable 
{
    private static final long serialVersionUID = 1L;
    
    private ClassInfo classInfo = null;
    
    private int lineNum;
    
    public SpecItem(ClassInfo classInfo, int line) {
        this.classInfo = classInfo;
        lineNum = line;
    }
    
    public String getOwnerName() {
        return classInfo.getOwnerName();
    }

    public String getAttrName() {
        return classInfo.getAttrName();
    }

    public String getName() {
        return classInfo.getName();
    }
    
    public int getLineNum() {
        return lineNum;
    }
    
    public void setLineNum(int line) {
        lineNum = line;
    }   
    
    public String getType() {
        return classInfo.getType();
    }
    
    public String getClassName() {
        return classInfo.getClassName();
    }   
    
    public boolean equals(Object obj) {
        if (obj instanceof SpecItem && obj != null) {
            SpecItem compare = (SpecItem)obj;
            return  compare.lineNum == lineNum && compare.getClassName().equals(getClassName());
        }
        return false;
    }
    
    public int hashCode() {
        int hash = 1;
        hash = hash*17 + Integer.valueOf(lineNum).hashCode();
        hash = hash*13 + getClassName().hashCode();
        return hash;
    }
}
