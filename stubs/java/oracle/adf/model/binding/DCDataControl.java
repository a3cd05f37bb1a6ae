// Stand-in for ADF Model's DCDataControl: a named data control over an application module.
package oracle.adf.model.binding;

import oracle.jbo.ApplicationModule;

public class DCDataControl {
    private final String name;
    private final ApplicationModule applicationModule;

    public DCDataControl(String name, ApplicationModule applicationModule) {
        this.name = name;
        this.applicationModule = applicationModule;
    }

    public String getName() { return name; }

    public ApplicationModule getApplicationModule() { return applicationModule; }

    /** The object whose methods the method actions call. */
    public Object getDataProvider() { return applicationModule; }
}
