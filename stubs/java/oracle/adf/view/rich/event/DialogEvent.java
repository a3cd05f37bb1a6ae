// Stand-in for ADF Faces' DialogEvent: a dialog was closed.
package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class DialogEvent extends FacesEvent {
    public DialogEvent(UIComponent source) {
        super(source);
    }

    public boolean isAppropriateListener(FacesListener listener) { return false; }

    public void processListener(FacesListener listener) { }
}
