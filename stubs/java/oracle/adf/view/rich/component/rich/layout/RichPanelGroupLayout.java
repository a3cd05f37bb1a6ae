// Stand-in for ADF Faces' RichPanelGroupLayout: a layout container of a page.
package oracle.adf.view.rich.component.rich.layout;

import javax.faces.component.UIComponentBase;

public class RichPanelGroupLayout extends UIComponentBase {
    public String getFamily() { return "oracle.adf.RichPanelGroupLayout"; }
}
