// Stand-in for ADF Faces' RichInputComboboxListOfValues: a combo box with a list of values.
package oracle.adf.view.rich.component.rich.input;

import javax.faces.component.UIComponentBase;

public class RichInputComboboxListOfValues extends UIComponentBase {
    public String getFamily() { return "oracle.adf.RichInputComboboxListOfValues"; }
}
