// Stand-in for ADF Model's JUSearchBindingCustomizer: finds a search binding's view criteria by name.
package oracle.jbo.uicli.binding;

import oracle.jbo.ViewCriteria;

public class JUSearchBindingCustomizer {
    public static ViewCriteria getViewCriteria(JUCtrlSearchBinding searchBinding, String name) {
        return searchBinding != null ? searchBinding.getViewCriteria(name) : null;
    }
}
