// Stand-in for ADF Faces' QueryEvent: a search panel's submitted values, by attribute name.
package oracle.adf.view.rich.event;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class QueryEvent extends FacesEvent {
    private final Map<String, Object> criteria;

    public QueryEvent(UIComponent source, Map<String, Object> criteria) {
        super(source);
        this.criteria = criteria;
    }

    public Map<String, Object> getCriteria() { return criteria; }

    public boolean isAppropriateListener(FacesListener listener) { return false; }

    public void processListener(FacesListener listener) { }
}
