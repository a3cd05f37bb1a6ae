/*
 * A SpecItem that also records a stack frame index; equality additionally requires the same frame,
 * and the hash adds 23 times the frame.
 */
package oracle.adfinternal.teldetra.debugger;

public class StackItem extends SpecItem 
{
    private static final long serialVersionUID = 1L;
    
    int stackFrame;

    StackItem(ClassInfo classInfo, int line, int stackFrame) {
        super(classInfo, line);
        this.stackFrame = stackFrame;
    }

    public int getStackFrame() {
        return stackFrame;
    }
    
    public int hashCode() {
        return super.hashCode() + 23*stackFrame;
    }
    
    public boolean equals(Object obj) 
    {
        if (obj instanceof StackItem && obj != null) {
            StackItem compare = (StackItem)obj;
            return super.equals(obj) && compare.getStackFrame() == stackFrame;
        }
        return false;
    }
}
