// Stand-in for ADF Model's tree binding: the rows of an iterator with the attributes a table shows.
package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.ViewObject;

public class JUCtrlHierBinding extends DCControlBinding {
    private String[] attributeNames;

    public JUCtrlHierBinding(String name, DCBindingContainer container, DCIteratorBinding iterator,
                             String[] attributeNames) {
        super(name, container, iterator);
        this.attributeNames = attributeNames;
    }

    public String[] getAttributeNames() { return attributeNames; }

    public void setAttributeNames(String[] attributeNames) { this.attributeNames = attributeNames; }

    public ViewObject getViewObject() { return getIteratorBinding().getViewObject(); }
}
