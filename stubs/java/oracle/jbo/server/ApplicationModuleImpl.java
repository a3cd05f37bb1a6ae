// Stand-in for ADF Business Components' ApplicationModuleImpl: holds the view-object instances by name.
package oracle.jbo.server;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.jbo.ApplicationModule;
import oracle.jbo.LocaleContext;
import oracle.jbo.Session;
import oracle.jbo.ViewObject;

public class ApplicationModuleImpl implements ApplicationModule {
    private final Map<String, ViewObjectImpl> viewObjects = new LinkedHashMap<>();

    public ViewObject findViewObject(String name) {
        return viewObjects.get(name);
    }

    /** The user's session: its locale is the ADF context's. */
    public Session getSession() {
        return () -> new LocaleContext(ADFContext.getCurrent().getLocale());
    }

    public void prepareViewObjects(String[] viewObjectNames, String[][] attributeNames, LocaleContext locale) {
        for (int i = 0; i < viewObjectNames.length; i++) {
            viewObjects.get(viewObjectNames[i]).setAttributeNames(attributeNames[i]);
        }
    }

    protected ViewObjectImpl addViewObject(ViewObjectImpl viewObject) {
        viewObject.setApplicationModule(this);
        viewObjects.put(viewObject.getName(), viewObject);
        return viewObject;
    }
}
