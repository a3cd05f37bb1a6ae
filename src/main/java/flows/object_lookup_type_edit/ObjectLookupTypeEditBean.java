/*
 * Supplies a JSF page with lookup-code flags and a hint text, all read from the handlerProperties
 * map in pageFlowScope through getAttributeProperties, which yields null when that map is absent.
 * Both flag maps override get, so an EL lookup such as map[code] returns whether the code is in
 * the NonModificableLookups or NonDisableableLookups list, and false when that list is missing.
 */
package flows.object_lookup_type_edit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.view.util.EL;
import oracle.adfinternal.businesseditor.util.Utils;

public class ObjectLookupTypeEditBean {

    public Map getIsLookupCodeNotModificable() {
        return isLookupCodeNotModificable;
    }

    /**
     * Nothing is ever put into this map; get reads the list again on each lookup, so a change in
     * pageFlowScope shows at once.
     */
    private Map isLookupCodeNotModificable =
        new HashMap() {
            @Override
            public Object get(Object key) {
                List nonModificableList =
                    (List)getAttributeProperties("NonModificableLookups");
                return (nonModificableList != null) &&
                    (nonModificableList.contains(key));
            }
        };

    public Map getIsLookupCodeNotDisableable() {
        return isLookupCodeNotDisableable;
    }

    private Map isLookupCodeNotDisableable =
        new HashMap() {
            @Override
            public Object get(Object key) {
                List nonDisableableList =
                    (List)getAttributeProperties("NonDisableableLookups");
                return (nonDisableableList != null) &&
                    (nonDisableableList.contains(key));
            }
        };

    public String getCustomLookupHint() {
        String lookupHint =
            (String)getAttributeProperties("CustomLookupHint");
        // A hint of only spaces counts as absent, so the bundle's default hint is returned
        // instead.
        if ((lookupHint != null) && (lookupHint.trim().length() != 0)) {
            return lookupHint;
        } else {
            return Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle",
                                            "flows.object_lookup_type_edit.defaultLookupHint");
        }
    }

    public Boolean getIsCustomLookupHintVisible() {
        // The hint is hidden only when both lists are null or empty according to
        // Utils.isNullOrEmpty.
        return !(Utils.isNullOrEmpty((List)getAttributeProperties("NonModificableLookups")) &&
                Utils.isNullOrEmpty((List)getAttributeProperties("NonDisableableLookups")));
    }

    private Object getAttributeProperties(String propertyName) {
        Map attributeProperties =
            (Map)EL.get("#{pageFlowScope.handlerProperties}");
        return (attributeProperties != null) ?
            attributeProperties.get(propertyName) :
            null;
    }
}
