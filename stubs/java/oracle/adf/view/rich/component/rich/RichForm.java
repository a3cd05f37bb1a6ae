// Stand-in for ADF Faces' RichForm: a page's form (af:form).
package oracle.adf.view.rich.component.rich;

import javax.faces.component.UIComponentBase;

public class RichForm extends UIComponentBase {
    public String getFamily() { return "oracle.adf.RichForm"; }
}
