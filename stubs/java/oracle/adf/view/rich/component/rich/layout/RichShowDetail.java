// Stand-in for ADF Faces' RichShowDetail: a disclosable panel (af:showDetail).
package oracle.adf.view.rich.component.rich.layout;

import javax.faces.component.UIComponentBase;

public class RichShowDetail extends UIComponentBase {
    private boolean disclosed;

    public String getFamily() { return "oracle.adf.RichShowDetail"; }

    public boolean isDisclosed() { return disclosed; }

    public void setDisclosed(boolean disclosed) { this.disclosed = disclosed; }
}
