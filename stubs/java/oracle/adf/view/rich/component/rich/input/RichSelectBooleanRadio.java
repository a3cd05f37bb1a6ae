// Stand-in for ADF Faces' RichSelectBooleanRadio: a radio button of a group; selected when its value
// is true.
package oracle.adf.view.rich.component.rich.input;

import javax.faces.component.UIInput;

public class RichSelectBooleanRadio extends UIInput {
    public RichSelectBooleanRadio() {
        setRendererType(null);
    }

    public boolean isSelected() { return Boolean.TRUE.equals(getValue()); }
}
