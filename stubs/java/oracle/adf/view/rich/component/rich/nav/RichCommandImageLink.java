// Stand-in for ADF Faces' RichCommandImageLink: an image link of a page.
package oracle.adf.view.rich.component.rich.nav;

import javax.faces.component.UIComponentBase;

public class RichCommandImageLink extends UIComponentBase {
    public String getFamily() { return "oracle.adf.RichCommandImageLink"; }
}
