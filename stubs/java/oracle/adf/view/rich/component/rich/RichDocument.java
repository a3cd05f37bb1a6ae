// Stand-in for ADF Faces' RichDocument: the root component of a page (af:document).
package oracle.adf.view.rich.component.rich;

import javax.faces.component.UIComponentBase;

public class RichDocument extends UIComponentBase {
    public String getFamily() { return "oracle.adf.RichDocument"; }
}
