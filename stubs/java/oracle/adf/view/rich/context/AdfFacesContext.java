// Stand-in for ADF Faces' AdfFacesContext: the request's partial targets and the page-flow and view
// scopes (the same maps as ADFContext's).
package oracle.adf.view.rich.context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;

import oracle.adf.share.ADFContext;

public class AdfFacesContext {
    private static final ThreadLocal<AdfFacesContext> CURRENT = new ThreadLocal<>();
    private final List<UIComponent> partialTargets = new ArrayList<>();

    public static AdfFacesContext getCurrentInstance() {
        if (CURRENT.get() == null) {
            CURRENT.set(new AdfFacesContext());
        }
        return CURRENT.get();
    }

    /** Ends the request: the next getCurrentInstance starts with no partial targets. */
    public static void release() {
        CURRENT.remove();
    }

    public void addPartialTarget(UIComponent component) {
        partialTargets.add(component);
    }

    public List<UIComponent> getPartialTargets() { return partialTargets; }

    public Map<String, Object> getPageFlowScope() { return ADFContext.getCurrent().getPageFlowScope(); }

    public Map<String, Object> getViewScope() { return ADFContext.getCurrent().getViewScope(); }
}
