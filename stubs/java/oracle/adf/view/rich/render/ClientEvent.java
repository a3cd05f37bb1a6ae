// Stand-in for ADF Faces' ClientEvent: an event a component's client script sent to the server.
package oracle.adf.view.rich.render;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class ClientEvent extends FacesEvent {
    private final Map<String, Object> parameters;

    public ClientEvent(UIComponent source) {
        this(source, new HashMap<>());
    }

    /** An event with the parameters the client script sent (numbers arrive as Double). */
    public ClientEvent(UIComponent source, Map<String, Object> parameters) {
        super(source);
        this.parameters = parameters;
    }

    public Map<String, Object> getParameters() { return parameters; }

    public boolean isAppropriateListener(FacesListener listener) { return false; }

    public void processListener(FacesListener listener) { }
}
