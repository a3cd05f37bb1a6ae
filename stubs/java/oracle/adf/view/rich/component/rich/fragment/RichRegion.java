// Stand-in for ADF Faces' RichRegion: a region showing a task flow inside a page.
package oracle.adf.view.rich.component.rich.fragment;

import javax.faces.component.UIComponentBase;

public class RichRegion extends UIComponentBase {
    public String getFamily() { return "oracle.adf.RichRegion"; }
}
