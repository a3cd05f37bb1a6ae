// Stand-in for ADF Model's list binding: an attribute of the current row whose choices are the rows of
// a list iterator.
package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;

public class JUCtrlListBinding extends JUCtrlAttrsBinding {
    private final DCIteratorBinding listIterator;

    public JUCtrlListBinding(String name, DCBindingContainer container, DCIteratorBinding iterator,
                             String attributeName, DCIteratorBinding listIterator) {
        super(name, container, iterator, attributeName);
        this.listIterator = listIterator;
    }

    public DCIteratorBinding getListIterBinding() { return listIterator; }
}
