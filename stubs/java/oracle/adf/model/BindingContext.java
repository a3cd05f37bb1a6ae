// Stand-in for ADF Model's BindingContext: the session's data controls and the binding container of
// the page being shown.
package oracle.adf.model;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.binding.DCDataControl;
import oracle.binding.BindingContainer;

public class BindingContext {
    /**
     * Unlike ADF, which keeps a binding context per HTTP session, this stub keeps one static
     * context for every session and thread.
     */
    private static BindingContext current;
    private final Map<String, DCDataControl> dataControls = new HashMap<>();
    private BindingContainer currentBindingsEntry;

    public static synchronized BindingContext getCurrent() {
        if (current == null) {
            current = new BindingContext();
        }
        return current;
    }

    public BindingContainer getCurrentBindingsEntry() { return currentBindingsEntry; }

    public void setCurrentBindingsEntry(BindingContainer container) { this.currentBindingsEntry = container; }

    public DCDataControl findDataControl(String name) { return dataControls.get(name); }

    public void addDataControl(DCDataControl dataControl) { dataControls.put(dataControl.getName(), dataControl); }
}
