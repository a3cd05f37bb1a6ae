// Stand-in for ADF Faces' PopupCanceledEvent: the user closed a popup without confirming.
package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class PopupCanceledEvent extends FacesEvent {
    public PopupCanceledEvent(UIComponent source) {
        super(source);
    }

    public boolean isAppropriateListener(FacesListener listener) { return false; }

    public void processListener(FacesListener listener) { }
}
