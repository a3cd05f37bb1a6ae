// Stand-in for ADF Faces' RichPanelFormLayout: a layout container of a page.
package oracle.adf.view.rich.component.rich.layout;

import javax.faces.component.UIComponentBase;

public class RichPanelFormLayout extends UIComponentBase {
    public String getFamily() { return "oracle.adf.RichPanelFormLayout"; }
}
