// Stand-in for ADF Faces' RichSelectOneChoice: a choice list, Trinidad's UIXSelectOne.
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.UIXSelectOne;

public class RichSelectOneChoice extends UIXSelectOne {
}
