// Stand-in for the Groovy debug client's WebClientStack: one frame of the stopped script's stack.
package oracle.jbo.script.debug.client;

import oracle.jbo.script.debug.DebugServer;

public class WebClientStack {
    private final DebugServer.Script script;
    private final int lineNum;

    WebClientStack(DebugServer.Script script, int lineNum) {
        this.script = script;
        this.lineNum = lineNum;
    }

    public int getLineNum() { return lineNum; }
    public String getClassName() { return script.className; }
    public String getOwnerName() { return script.ownerName; }
    public String getExprType() { return script.exprType; }
    public String getName() { return script.name; }
    public String getAttrName() { return script.attrName; }
}
