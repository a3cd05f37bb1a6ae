package oracle.adf.businesseditor.model.views.common;

import java.util.Set;

import oracle.jbo.ViewObject;

/**
 * The web-service definitions and the credentials their schemes use.
 */
public interface WebServices extends ViewObject {

    /**
     * Stores the user name and password under the key in the credential store, replacing what the
     * key held.
     */
    void createCSFKey(String key, String username, String password);

    /**
     * The keys of the credential store.
     */
    Set<String> listAvailableCSFKeyNames();
}
