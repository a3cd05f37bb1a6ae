// Stand-in for ADF Faces' RichOutputText: an output text (af:outputText).
package oracle.adf.view.rich.component.rich.output;

import javax.faces.component.UIOutput;

public class RichOutputText extends UIOutput {
}
