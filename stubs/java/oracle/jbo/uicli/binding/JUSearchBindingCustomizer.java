// Stand-in for ADF Model's JUSearchBindingCustomizer: finds a search binding's view criteria by name.
package oracle.jbo.uicli.binding;

import oracle.jbo.ViewCriteria;

public class JUSearchBindingCustomizer {
    /** Completes a search definition made at run time; the stand-in's definitions need nothing more. */
    public void customizeDefinition(Object definition, java.util.HashMap settings) {
    }

    public static ViewCriteria getViewCriteria(JUCtrlSearchBinding searchBinding, String name) {
        return searchBinding != null ? searchBinding.getViewCriteria(name) : null;
    }
}
