// Stand-in for ADF Faces' RichCommandLink: a link that runs an action.
package oracle.adf.view.rich.component.rich.nav;

import javax.faces.component.UIComponentBase;

public class RichCommandLink extends UIComponentBase {
    public String getFamily() { return "oracle.adf.RichCommandLink"; }
}
