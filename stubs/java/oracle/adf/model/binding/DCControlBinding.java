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

    /** Renames the binding; its container then finds it under the new name. */
    public void setName(String name) {
        if (bindingContainer != null && bindingContainer.get(this.name) == this) {
            bindingContainer.remove(this.name);
            bindingContainer.put(name, this);
        }
        this.name = name;
    }

    public DCBindingContainer getBindingContainer() { return bindingContainer; }

    public DCIteratorBinding getIteratorBinding() { return iteratorBinding; }
}
