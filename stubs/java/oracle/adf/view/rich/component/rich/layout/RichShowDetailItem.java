// Stand-in for ADF Faces' RichShowDetailItem: a tab of a tabbed panel (af:showDetailItem).
package oracle.adf.view.rich.component.rich.layout;

import javax.faces.component.UIComponentBase;

public class RichShowDetailItem extends UIComponentBase {
    private boolean disclosed;

    public String getFamily() { return "oracle.adf.RichShowDetailItem"; }

    public boolean isDisclosed() { return disclosed; }

    public void setDisclosed(boolean disclosed) { this.disclosed = disclosed; }
}
