// Stand-in for ADF Faces' RichSelectBooleanCheckbox: a check box (af:selectBooleanCheckbox).
package oracle.adf.view.rich.component.rich.input;

import javax.faces.component.UIInput;

public class RichSelectBooleanCheckbox extends UIInput {
    public RichSelectBooleanCheckbox() {
        setRendererType(null);
    }
}
