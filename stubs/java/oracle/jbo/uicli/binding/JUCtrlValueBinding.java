// Stand-in for ADF Model's JUCtrlValueBinding: a value binding whose input value and attribute value
// are the same value of the iterator's current row.
package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.model.AttributeBinding;

public abstract class JUCtrlValueBinding extends DCControlBinding implements AttributeBinding {
    protected JUCtrlValueBinding(String name, DCBindingContainer container, DCIteratorBinding iterator) {
        super(name, container, iterator);
    }

    public Object getAttributeValue() { return getInputValue(); }
}
