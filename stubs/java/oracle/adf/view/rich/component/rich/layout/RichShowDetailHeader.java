// Stand-in for ADF Faces' RichShowDetailHeader: a header whose content is disclosed or collapsed.
package oracle.adf.view.rich.component.rich.layout;

import javax.faces.component.UIComponentBase;

public class RichShowDetailHeader extends UIComponentBase {
    private boolean disclosed;

    public String getFamily() { return "oracle.adf.RichShowDetailHeader"; }

    public boolean isDisclosed() { return disclosed; }

    public void setDisclosed(boolean disclosed) { this.disclosed = disclosed; }
}
