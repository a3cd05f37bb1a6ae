// Stand-in for ADF Faces' RichSelectOneChoice: a choice list, JSF's UISelectOne.
package oracle.adf.view.rich.component.rich.input;

import javax.faces.component.UISelectOne;

public class RichSelectOneChoice extends UISelectOne {
}
