// Stand-in for ADF Faces' RichToolbar: a toolbar of a page.
package oracle.adf.view.rich.component.rich.layout;

import javax.faces.component.UIComponentBase;

public class RichToolbar extends UIComponentBase {
    public String getFamily() { return "oracle.adf.RichToolbar"; }
}
