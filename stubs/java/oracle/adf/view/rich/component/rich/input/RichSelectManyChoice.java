// Stand-in for ADF Faces' RichSelectManyChoice: a multiple-choice list (af:selectManyChoice).
package oracle.adf.view.rich.component.rich.input;

import javax.faces.component.UIInput;

public class RichSelectManyChoice extends UIInput {
    public RichSelectManyChoice() {
        setRendererType(null);
    }
}
