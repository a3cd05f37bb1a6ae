// Stand-in for ADF Model's tree binding definition: the attribute names it was initialized with.
package oracle.jbo.uicli.binding;

import java.util.Map;

public class JUCtrlHierDef {
    private String[] attrNames;

    public void init(Map initValues) {
        attrNames = (String[])initValues.get("AttrNames");
    }

    public String[] getAttrNames() { return attrNames; }
}
