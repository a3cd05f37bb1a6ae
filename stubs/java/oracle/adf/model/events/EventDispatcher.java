// Stand-in for ADF Model's contextual-event dispatcher: queued events go to the consumers (EL method
// expressions) that the page definition's event map names, when processContextualEvents runs.
package oracle.adf.model.events;

import java.util.ArrayList;
import java.util.List;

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
            JUEventBinding binding = (JUEventBinding)event[0];
            for (String eventName : binding.getEventNames()) {
                List<String> consumers = container.getEventMap().get(eventName);
                for (String handler : consumers != null ? consumers : new ArrayList<String>()) {
                    deliver(handler, event[1]);
                }
            }
        }
    }

    private void deliver(String handler, Object payload) {
        HostEL.invoke(handler, new Class[] { Object.class }, new Object[] { payload });
    }
}
