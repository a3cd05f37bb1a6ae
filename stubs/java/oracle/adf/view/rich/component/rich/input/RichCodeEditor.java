// Stand-in for ADF Faces' RichCodeEditor: a code editor field (af:codeEditor) holding its text.
package oracle.adf.view.rich.component.rich.input;

import javax.faces.component.UIInput;

public class RichCodeEditor extends UIInput {
}
