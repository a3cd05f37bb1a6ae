// Stand-in for ADF Faces' RichInputText: a text field (af:inputText), JSF's UIInput without a renderer.
package oracle.adf.view.rich.component.rich.input;

import javax.faces.component.UIInput;

public class RichInputText extends UIInput {
    public RichInputText() {
        setRendererType(null);
    }
}
