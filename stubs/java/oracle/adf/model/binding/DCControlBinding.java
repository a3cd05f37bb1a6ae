// Stand-in for ADF Model's DCControlBinding: a binding of a container, optionally over an iterator.
package oracle.adf.model.binding;

import oracle.binding.ControlBinding;

public class DCControlBinding implements ControlBinding {
    private String name;
    private final DCBindingContainer bindingContainer;
    private final DCIteratorBinding iteratorBinding;

    public DCControlBinding(String name, DCBindingContainer bindingContainer, DCIteratorBinding iteratorBinding) {
        this.name = name;
        this.bindingContainer = bindingContainer;
        this.iteratorBinding = iteratorBinding;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public DCBindingContainer getBindingContainer() { return bindingContainer; }

    public DCIteratorBinding getIteratorBinding() { return iteratorBinding; }
}
