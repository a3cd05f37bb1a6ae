// Stand-in for ADF Model's tree type binding: the attributes of one node type of a tree binding; it
// caches the name of the region it was rendered in.
package oracle.jbo.uicli.binding;

import java.util.Map;

public class JUCtrlHierTypeBinding {
    private String[] attrNames;
    private String mRegionName;

    public JUCtrlHierTypeBinding(String[] attrNames, String regionName) {
        this.attrNames = attrNames;
        this.mRegionName = regionName;
    }

    public void init(Map initValues) {
        attrNames = (String[])initValues.get("AttrNames");
    }

    public String[] getAttrNames() { return attrNames; }

    public String getRegionName() { return mRegionName; }
}
