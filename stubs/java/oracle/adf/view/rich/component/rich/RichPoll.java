// Stand-in for ADF Faces' RichPoll: a poller that sends a PollEvent at intervals (af:poll).
package oracle.adf.view.rich.component.rich;

import javax.faces.component.UIComponentBase;

public class RichPoll extends UIComponentBase {
    public String getFamily() { return "oracle.adf.RichPoll"; }
}
