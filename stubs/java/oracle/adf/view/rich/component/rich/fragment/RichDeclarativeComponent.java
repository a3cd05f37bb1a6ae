// Stand-in for ADF Faces' RichDeclarativeComponent: a component defined by a page fragment.
package oracle.adf.view.rich.component.rich.fragment;

import javax.faces.component.UIComponentBase;

public class RichDeclarativeComponent extends UIComponentBase {
    public String getFamily() { return "oracle.adf.RichDeclarativeComponent"; }
}
