// Stand-in for ADF Faces' RegionNavigationEvent: a region moved to a new view (null when its flow ended).
package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class RegionNavigationEvent extends FacesEvent {
    private final String oldViewId;
    private final String newViewId;

    public RegionNavigationEvent(UIComponent source, String oldViewId, String newViewId) {
        super(source);
        this.oldViewId = oldViewId;
        this.newViewId = newViewId;
    }

    public String getOldViewId() { return oldViewId; }

    public String getNewViewId() { return newViewId; }

    public boolean isAppropriateListener(FacesListener listener) { return false; }

    public void processListener(FacesListener listener) { }
}
