// Stand-in for ADF Faces' RichTreeTable: a tree table (af:treeTable).
package oracle.adf.view.rich.component.rich.data;

import javax.faces.component.UIComponentBase;

public class RichTreeTable extends UIComponentBase {
    public String getFamily() { return "oracle.adf.RichTreeTable"; }
}
