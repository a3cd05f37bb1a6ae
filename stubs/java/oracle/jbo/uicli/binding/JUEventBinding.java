// Stand-in for ADF Model's event binding: publishes the contextual events it names.
package oracle.jbo.uicli.binding;

import java.util.List;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;

public class JUEventBinding extends DCControlBinding {
    private final List<String> eventNames;

    public JUEventBinding(String name, DCBindingContainer container, List<String> eventNames) {
        super(name, container, null);
        this.eventNames = eventNames;
    }

    public List<String> getEventNames() { return eventNames; }
}
