// Stand-in for ADF Faces' RichCommandToolbarButton: a toolbar button.
package oracle.adf.view.rich.component.rich.nav;

import javax.faces.component.UIComponentBase;

public class RichCommandToolbarButton extends UIComponentBase {
    public String getFamily() { return "oracle.adf.RichCommandToolbarButton"; }
}
