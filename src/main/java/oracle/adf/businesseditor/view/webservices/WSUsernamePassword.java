/*
 * Collects a username and password from a dialog and, when the dialog completes, creates a
 * credential key through the WebServices view object behind the "WebServicesIterator" binding. The
 * key name is taken from the USERNAME_PASSWORD_CSF property of the domain held by the WSAuthScheme
 * bean in page flow scope. If that name lacks the prefix, the prefix is added and the result is
 * written back to the property. Existing keys are listed lazily as select items, keeping only
 * prefixed names and showing them without the prefix. Creating a key clears the cached list so the
 * next read reloads it.
 */
package oracle.adf.businesseditor.view.webservices;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.faces.model.SelectItem;

import oracle.adf.businesseditor.model.common.WSAuthenticationSchemeDomain;
import oracle.adf.businesseditor.model.views.common.WebServices;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;

/**
 * Backing bean for the username/password authentication flow.
 */
public class WSUsernamePassword implements Serializable
{
    /**
     * Bound to the dialog fields and held here until createDialogDone passes them on.
     */
    private String mUsername;
    private String mPassword;

    /**
     * Null means not loaded yet. The list is filled on first read and reset after a key is
     * created.
     */
    private Collection<SelectItem> mAvailCSFKeyNames = null;
    private Collection<SelectItem> mAvailKeyStoreAlias = null;

    private static final String CSF_KEY = "USERNAME_PASSWORD_CSF";

    /**
     * Page flow scope key under which a WSAuthScheme instance is expected.
     */
    private static final String TF_BEAN_NAME = "WSAuthSchemeManagedBean";
    private static final String WS_ITERATOR_NAME = "WebServicesIterator";

    private static final FunctionalLogger LOGGER =
        BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.WebServices);

    public void setUsername(String username)
    {
        mUsername = username;
    }

    public String getUsername()
    {
        return mUsername;
    }

    public void setPassword(String password)
    {
        mPassword = password;
    }

    public String getPassword()
    {
        return mPassword;
    }

    /**
     * The dialog event's outcome is not inspected; every call goes on to create the key.
     */
    public void createDialogDone(DialogEvent e)
    {
        doCreateKey(e);
    }

    private void doCreateKey(DialogEvent e)
    {
        // The key name is resolved first, and resolving it may rewrite the domain property.
        doCreateKeyInternal(getKeyNameInternal(), getUsername(), getPassword());
    }

    private void doCreateKeyInternal(String keyname, String username, String password)
    {
        WebServices vo = getWebServicesVO();

        vo.createCSFKey(keyname, username, password);
        // Dropping the cached list makes the new key appear on the next read.
        resetAvailCSFKeyNames();
    }


    
    public void setAvailableCSFKeyNames(Collection<SelectItem> csfKeys)
    {
        // Throws on every call, so the list can only be read.
        throw new UnsupportedOperationException("Key Names cannot be set");
    }

    public Collection<SelectItem> getAvailableCSFKeyNames()
    {
        if (mAvailCSFKeyNames == null)
        {
            mAvailCSFKeyNames = initCSFKeyNames();
        }
        return mAvailCSFKeyNames;
    }

    private void resetAvailCSFKeyNames()
    {
        mAvailCSFKeyNames = null;
    }


    public Collection<SelectItem> getAvailKeyStoreAlias()
    {
        if (mAvailKeyStoreAlias == null)
        {
            // Created once as an empty list; nothing is loaded into it here.
            mAvailKeyStoreAlias = new ArrayList<SelectItem>();
        }
        return mAvailKeyStoreAlias;
    }

    private Collection<SelectItem> initCSFKeyNames()
    {
        WebServices vo = getWebServicesVO();

        Set<String> names = vo.listAvailableCSFKeyNames();
        Collection<SelectItem> items = new ArrayList<SelectItem>(names.size());
        for (String keyname : names)
        {
            // Each item uses the full name as its value and the name without the prefix as its
            // label. Example: prefix + "billing" gives value prefix + "billing" and label
            // "billing". Names without the prefix are left out.
            String filteredKey = filterKey(keyname);
            if (null != filteredKey)
            {
                items.add(new SelectItem(keyname, filteredKey));
            }
        }
        return items;
    }

    /**
     * 
     * @param keyName
     * @return null if key should be filtered, else return the final display
     * value.
     */
    private String filterKey(String keyName)
    {
        // A null name comes back as null, so it is filtered out like any unprefixed name.
        if (keyName == null)
        {
            return keyName;
        }
        if (keyName.startsWith("$CUSTOMER_$_CREATED_$_KEY__"))
        {

            return keyName.substring("$CUSTOMER_$_CREATED_$_KEY__".length());
        }
        else
        {
            return null;
        }
    }

    private WebServices getWebServicesVO()
    {
        DCBindingContainer bctr =
            (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();

        DCIteratorBinding iter = bctr.findIteratorBinding(WS_ITERATOR_NAME);
        assert (iter != null);
        if (iter == null && LOGGER.isFine())
        {
            LOGGER.fine("Iterator " + WS_ITERATOR_NAME + " not found");
        }

        return (WebServices)iter.getViewObject();
    }

    private String getKeyNameInternal()
    {
        AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
        Map<String, Object> pfScope = afc.getPageFlowScope();
        Object val = pfScope.get(TF_BEAN_NAME);

        assert(val instanceof WSAuthScheme);
        WSAuthenticationSchemeDomain scheme = ((WSAuthScheme)val).getAuthDomain();
        String keyname = (String)scheme.getProperties().get(CSF_KEY);
        // An already prefixed name is returned unchanged, so repeated key creations never stack
        // prefixes.
        if (keyname.startsWith("$CUSTOMER_$_CREATED_$_KEY__"))
        {
            return keyname;
        }
        else
        {
            keyname = "$CUSTOMER_$_CREATED_$_KEY__" + keyname;
            scheme.getProperties().put(CSF_KEY, keyname);
            return keyname;
        }
    }

}
