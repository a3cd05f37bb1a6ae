// Stand-in for ADF Model's JUIteratorDef: the definition of an iterator binding made at run time over
// a view-object instance of a data control.
package oracle.jbo.uicli.binding;

import java.util.HashMap;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;

public class JUIteratorDef {
    private final String name;
    private final String dataControlName;
    private final String viewObjectName;

    public JUIteratorDef(String name, String dataControlName, String viewObjectName, String rsiName) {
        this.name = name;
        this.dataControlName = dataControlName;
        this.viewObjectName = viewObjectName;
    }

    /** Takes the definition's settings (Refresh, RangeSize, DataControl); the stand-in keeps none. */
    public void init(HashMap settings) {
    }

    public DCIteratorBinding createIterBinding(BindingContext context, DCBindingContainer container) {
        return new DCIteratorBinding(name, context.findDataControl(dataControlName), viewObjectName);
    }
}
