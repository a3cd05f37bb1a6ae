// Stand-in for ADF Faces' RichCommandButton: a command button, Trinidad's UIXCommand.
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.UIXCommand;

public class RichCommandButton extends UIXCommand {
}
