// Stand-in for ADF Faces' RichInputDate: a date field (af:inputDate).
package oracle.adf.view.rich.component.rich.input;

import javax.faces.component.UIInput;

public class RichInputDate extends UIInput {
    public RichInputDate() {
        setRendererType(null);
    }
}
