// Stand-in for ADF Model's attribute binding: one attribute of the iterator's current row; it may
// name the component that shows it.
package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.Row;

public class JUCtrlAttrsBinding extends JUCtrlValueBinding {
    private final String attributeName;
    private String component;

    public JUCtrlAttrsBinding(String name, DCBindingContainer container, DCIteratorBinding iterator,
                              String attributeName) {
        super(name, container, iterator);
        this.attributeName = attributeName;
    }

    public String getAttributeName() { return attributeName; }

    /** The input or output component that shows the value ("bean.property"), or null: the page's part. */
    public String getComponent() { return component; }

    public void setComponent(String component) { this.component = component; }

    public Object getInputValue() {
        Row row = getIteratorBinding().getCurrentRow();
        return row != null ? row.getAttribute(attributeName) : null;
    }

    public void setInputValue(Object value) {
        Row row = getIteratorBinding().getCurrentRow();
        if (row != null) {
            row.setAttribute(attributeName, value);
        }
    }
}
