// Stand-in for ADF Faces' search-binding definition made at run time: its binding container holds the
// query descriptor (named after the criteria) and the query model that a query panel reads.
package oracle.adfinternal.view.faces.model.binding;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;

public class FacesCtrlSearchDef {
    private final Map<String, Object> settings = new HashMap<>();

    public void init(HashMap settings) {
        this.settings.putAll(settings);
    }

    /** The customizer named by the setting Customizer. */
    public Object resolveCustomizer() {
        try {
            return Class.forName((String)settings.get("Customizer")).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the customizer " + settings.get("Customizer"), e);
        }
    }

    public DCBindingContainer createBindingContainer(BindingContext context, DCBindingContainer parent, String id) {
        DCBindingContainer search = new DCBindingContainer(parent.getFullName() + "." + id);
        search.setParent(parent);
        search.put("Binds", settings.get("Binds"));
        search.put("queryDescriptor", new QueryDescriptor((String)settings.get("Criteria")));
        search.put("queryModel", new QueryModel());
        return search;
    }
}
