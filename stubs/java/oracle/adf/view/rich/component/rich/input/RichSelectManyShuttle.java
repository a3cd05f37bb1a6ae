// Stand-in for ADF Faces' RichSelectManyShuttle: a shuttle whose value is the list of selected values.
package oracle.adf.view.rich.component.rich.input;

import javax.faces.component.UIInput;

public class RichSelectManyShuttle extends UIInput {
    public RichSelectManyShuttle() {
        setRendererType(null);
    }
}
