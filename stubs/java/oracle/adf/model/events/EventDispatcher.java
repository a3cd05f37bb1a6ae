// Stand-in for ADF Model's contextual-event dispatcher: queued events go to the consumers (EL method
// expressions) that the event maps of the page and of the pages holding it name, when
// processContextualEvents runs.
package oracle.adf.model.events;

import java.util.ArrayList;
import java.util.List;

import adfhost.Host;
import adfhost.HostEL;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.jbo.uicli.binding.JUEventBinding;

public class EventDispatcher {
    private final DCBindingContainer container;
    private final List<Object[]> queue = new ArrayList<>();

    public EventDispatcher(DCBindingContainer container) {
        this.container = container;
    }

    public void queueEvent(JUEventBinding binding, Object payload) {
        queue.add(new Object[] { binding, payload });
    }

    public void processContextualEvents() {
        List<Object[]> events = new ArrayList<>(queue);
        queue.clear();
        for (Object[] event : events) {
            for (String eventName : ((JUEventBinding)event[0]).getEventNames()) {
                publish(eventName, event[1]);
            }
        }
    }

    /** Delivers an event to its consumers in this container and in the containers that hold it. */
    public void publish(String eventName, Object payload) {
        Host.published(eventName, payload);
        for (DCBindingContainer c = container; c != null; c = c.getParent()) {
            List<String> consumers = c.getEventMap().get(eventName);
            for (String handler : consumers != null ? consumers : new ArrayList<String>()) {
                Host.inPageOf(c, () -> HostEL.invoke(handler, new Class[] { Object.class }, new Object[] { payload }));
            }
        }
    }
}
