// Stand-in for ADF Faces' RichSelectManyListbox: a multiple-selection list box that can be disabled.
package oracle.adf.view.rich.component.rich.input;

import javax.faces.component.UIInput;

public class RichSelectManyListbox extends UIInput {
    private boolean disabled;

    public RichSelectManyListbox() {
        setRendererType(null);
    }

    public boolean isDisabled() { return disabled; }

    public void setDisabled(boolean disabled) { this.disabled = disabled; }
}
