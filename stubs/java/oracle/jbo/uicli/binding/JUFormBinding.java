// Stand-in for ADF Model's JUFormBinding: the binding container of a page, the value of #{bindings}.
package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCBindingContainer;

public class JUFormBinding extends DCBindingContainer {
    public JUFormBinding(String fullName) {
        super(fullName);
    }
}
