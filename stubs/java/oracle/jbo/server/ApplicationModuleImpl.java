// Stand-in for ADF Business Components' ApplicationModuleImpl: holds the view-object instances by name.
package oracle.jbo.server;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.ApplicationModule;
import oracle.jbo.ViewObject;

public class ApplicationModuleImpl implements ApplicationModule {
    private final Map<String, ViewObjectImpl> viewObjects = new LinkedHashMap<>();

    public ViewObject findViewObject(String name) {
        return viewObjects.get(name);
    }

    protected ViewObjectImpl addViewObject(ViewObjectImpl viewObject) {
        viewObject.setApplicationModule(this);
        viewObjects.put(viewObject.getName(), viewObject);
        return viewObject;
    }
}
