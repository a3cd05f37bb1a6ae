/*
 * Backs the page where a web service's authentication scheme is chosen. It translates between the
 * Schemes constants shown in the choice box and the AuthenticationScheme held by the
 * WSAuthenticationSchemeDomain behind the "authInfo" control binding. Reading the selection also
 * updates mCurrentTaskFlowId and mShowAuthRegion, so the dynamic region follows the stored scheme,
 * and a value-change event does the same for a new pick. Writing a selection stores it in the
 * domain, then clears and reseeds the domain's property map with that scheme's policy-specific
 * keys. Further getter/setter pairs expose three flags kept as "true"/"false" strings in that map,
 * and validateURL rejects WSDL addresses that cannot be connected to.
 */
package oracle.adf.businesseditor.view.webservices;

import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.validator.ValidatorException;

import oracle.adf.businesseditor.model.common.WSAuthenticationSchemeDomain;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;

/**
 * Backing bean for choosing the authentication scheme of a web service.
 */
public class WSAuthScheme implements Serializable
{
    /**
     * Bundle that supplies every label and message used here, including the label of each Schemes
     * constant.
     */
    private static final String VIEWCONTROLLER_BUNDLE =
        "oracle.adf.businesseditor.view.ViewControllerBundle";

    /**
     * Name of the control binding, in the current binding container, whose value is the
     * WSAuthenticationSchemeDomain this bean reads and writes.
     */
    private static final String BINDING_NAME_AUTHINFO = "authInfo";

    /**
     * Enumeration of the various schemes we support.
     */
    public enum Schemes
    {
        /**
         * Each constant pairs a task flow id for the dynamic region with a bundle key for its
         * label. NONE and NO_AUTHENTICATION_SCHEME carry an empty task flow id, and the last four
         * constants share one task flow. Constant names match AuthenticationScheme one to one,
         * which the two switches below rely on.
         */
        NONE("", "flows.edit-web-service.auth.no.authentication"),
        NO_AUTHENTICATION_SCHEME("", "flows.edit-web-service.auth.no.authentication.policy"),
        USERNAME_PASSWORD("/WEB-INF/teldetra/flows/ws-username-password-authentication.xml#ws-username-password-authentication", "flows.edit-web-service.auth.username.password"),
        USERNAME_PASSWORD_SSL("/WEB-INF/teldetra/flows/ws-authentication-schemes.xml#ws-authentication-schemes", "flows.edit-web-service.auth.username.password.ssl"),
        WSS10_USERNAME_PASSWORD("/WEB-INF/teldetra/flows/ws-authentication-schemes.xml#ws-authentication-schemes", "flows.edit-web-service.auth.username.password.wss10"),
        WSS11_USERNAME_PASSWORD("/WEB-INF/teldetra/flows/ws-authentication-schemes.xml#ws-authentication-schemes", "flows.edit-web-service.auth.username.password.wss11"),
        WSS_SAML_TOKEN_BEARER_OVER_SSL("/WEB-INF/teldetra/flows/ws-authentication-schemes.xml#ws-authentication-schemes", "flows.edit-web-service.auth.username.password.samltokenbeareroverssl");

        /**
         * Set only in the constructor.
         */
        String mTaskflowId;
        String mResourceId;

        Schemes(String taskflowId, String resourceId)
        {
            mTaskflowId = taskflowId;
            mResourceId = resourceId;
        }

        String getTaskflow()
        {
            return mTaskflowId;
        }

        String getResourceId()
        {
            return mResourceId;
        }
    }

    /**
     * Starts as NONE's empty task flow id, so the region has no flow until a scheme is read or
     * picked.
     */
    private String mCurrentTaskFlowId = Schemes.NONE.getTaskflow();
    private boolean mShowAuthRegion = false;

    private static final FunctionalLogger LOGGER =
        BusinessEditorLogger.createStandaloneFunctionalLogger(BusinessEditorLogger.FunctionalArea.WebServices);

    public Map<String, Schemes> getAvailableSchemes()
    {
        // A new map is built on each call, keyed by localized label, so its iteration order is
        // hash order rather than declaration order. If two constants' labels resolve to the same
        // text, only the later constant stays in the map.
        Map<String, Schemes> availSchemes = new HashMap<String, Schemes>(Schemes.values().length);
        for (Schemes s : WSAuthScheme.Schemes.values())
        {
            String label = Helper.getResourceString(VIEWCONTROLLER_BUNDLE, s.getResourceId());
            availSchemes.put(label, s);
        }
        return availSchemes;
    }

    /**
     * Not used. The setter method is present for the sake of the framework's
     * expectation that every getter will have a setter. 
     */
    public void setAvailableSchemes(Map<String, Schemes> newValue)
    {
        // Throws on every call, so the map can only be read.
        throw new UnsupportedOperationException("setAvailableSchemes");
    }

    public Schemes getSelectedScheme()
    {
        // This getter has side effects. Each time the selection is read, it syncs the task flow id
        // and the region flag with the scheme stored in the domain, so the region reflects model
        // state whenever the choice box renders.
        Schemes scheme = getSelectedSchemeInternal();
        updateTaskflowId(scheme);
        updateAuthRegionRefreshFlag(scheme);
        return scheme;
    }

    public void setSelectedScheme(Schemes newScheme)
    {
        // The scheme must be stored first, because resetProperties reads domain.getScheme() to
        // decide which keys to seed. The property map is cleared even when the same scheme is
        // selected again.
        setSelectedSchemeInternal(newScheme);
        //reset the properties map based on the current policy.
        resetProperties((WSAuthenticationSchemeDomain)getBinding().getInputValue());
    }

    public String getDynamicTaskFlowId()
    {
        return mCurrentTaskFlowId;
    }

    public void setDynamicTaskFlowId(String taskFlowId)
    {
        mCurrentTaskFlowId = taskFlowId;
    }

    public void setShowAuthRegion(boolean showAuthRegion)
    {
        this.mShowAuthRegion = showAuthRegion;
    }

    public boolean isShowAuthRegion()
    {
        return mShowAuthRegion;
    }

    /**
     * callback for wsdlURL field to validate the URL in the model.
     */
    public void validateURL(FacesContext facesContext, UIComponent component, Object newval)
    {
        // 1. check if the url is valid URL.
        if (!validateWsdlURL((String)newval))
        {
            // Throwing ValidatorException with this message makes the framework mark the field
            // invalid and show the message.
            String head = Helper.getResourceString(VIEWCONTROLLER_BUNDLE, "flows.edit-web-service.wsdl.invalid.head");
            String details = Helper.getResourceString(VIEWCONTROLLER_BUNDLE, "flows.edit-web-service.wsdl.invalid.details");
            FacesMessage fm = new FacesMessage(FacesMessage.SEVERITY_ERROR, head, details);
            throw new ValidatorException(fm);
        }
    }

    private boolean validateWsdlURL(String wsdlurl)
    {
        try
        {
            // Returns true only if the string parses as a URL and a connection can actually be
            // opened, so validation does network I/O. A malformed value, a null value and an
            // unreachable host all end in the catch below.
            URL url = new URL(wsdlurl);
            URLConnection conn = url.openConnection();
            conn.connect();
        }
        catch (Exception e)
        {
            // The cause is logged as a warning, and the failure is reported only as false.
            LOGGER.warning("Failed validating the URL : " + wsdlurl, e);
            return false;
        }
        return true;
    }


    /**
     * This event callback handles the authentication scheme combo box 
     */
    public void wsAuthSchemeChoiceChanged(ValueChangeEvent valueChangeEvent)
    {
        // Only view state (task flow id and region flag) is updated here; the model is written
        // separately through setSelectedScheme. Any value that is not a Schemes constant trips the
        // assertion when assertions are enabled, and is otherwise ignored.
        Object changedSelection = valueChangeEvent.getNewValue();
        if (changedSelection instanceof Schemes)
        {
            Schemes newSel = (Schemes)changedSelection;
            updateTaskflowId(newSel);
            updateAuthRegionRefreshFlag(newSel);
        }
        else
        {
            assert false;
        }
    }

    /**
     * Update the currently selected dynamic region.
     */
    private void updateTaskflowId(Schemes newSel)
    {
        setDynamicTaskFlowId(newSel.getTaskflow());
    }

    /**
     * Update the flag to refresh the authentication region.
     */
    private void updateAuthRegionRefreshFlag(Schemes newSel)
    {
        // The region is shown for every scheme except NONE, including NO_AUTHENTICATION_SCHEME
        // even though its task flow id is empty.
        boolean show = newSel != Schemes.NONE;
        setShowAuthRegion(show);
    }

    /**
     * Get the currently selected scheme.
     */
    private Schemes getSelectedSchemeInternal()
    {
        WSAuthenticationSchemeDomain domain = 
            (WSAuthenticationSchemeDomain)getBinding().getInputValue();
        // If no domain is bound yet, the selection reads as NONE.
        if (domain == null)
        {
            return Schemes.NONE;
        }

        // Maps the model enum to Schemes by matching name.
        switch (domain.getScheme())
        {
        case NONE:
            return Schemes.NONE;
        case NO_AUTHENTICATION_SCHEME:
            return Schemes.NO_AUTHENTICATION_SCHEME;
        case USERNAME_PASSWORD:
            return Schemes.USERNAME_PASSWORD;
        case USERNAME_PASSWORD_SSL:
            return Schemes.USERNAME_PASSWORD_SSL;
        case WSS10_USERNAME_PASSWORD:
            return Schemes.WSS10_USERNAME_PASSWORD;
        case WSS11_USERNAME_PASSWORD:
            return Schemes.WSS11_USERNAME_PASSWORD;
        case WSS_SAML_TOKEN_BEARER_OVER_SSL:
            return Schemes.WSS_SAML_TOKEN_BEARER_OVER_SSL;
        // For an unmatched value, the assertion fires when enabled; otherwise null is returned.
        default:
            assert false;
            return null;
        }
    }

    private void setSelectedSchemeInternal(Schemes scheme)
    {
        getBinding();
        WSAuthenticationSchemeDomain domain = 
            (WSAuthenticationSchemeDomain)getBinding().getInputValue();

        // With no domain there is nowhere to store the scheme, so the selection is dropped without
        // notice.
        if (domain == null)
        {
            return;
        }
        // A null selection is ignored when the domain already holds a scheme, so the current
        // scheme is kept.
        if (scheme == null && domain.getScheme() != null)
        {
            return;
        }

        switch (scheme)
        {
        case NONE:
            domain.setScheme(WSAuthenticationSchemeDomain.AuthenticationScheme.NONE);
            break;
        case NO_AUTHENTICATION_SCHEME:
            domain.setScheme(WSAuthenticationSchemeDomain.AuthenticationScheme.NO_AUTHENTICATION_SCHEME);
            break;
        case USERNAME_PASSWORD:
            domain.setScheme(WSAuthenticationSchemeDomain.AuthenticationScheme.USERNAME_PASSWORD);
            break;
        case USERNAME_PASSWORD_SSL:
            domain.setScheme(WSAuthenticationSchemeDomain.AuthenticationScheme.USERNAME_PASSWORD_SSL);
            break;
        case WSS10_USERNAME_PASSWORD:
            domain.setScheme(WSAuthenticationSchemeDomain.AuthenticationScheme.WSS10_USERNAME_PASSWORD);
            break;
        case WSS11_USERNAME_PASSWORD:
            domain.setScheme(WSAuthenticationSchemeDomain.AuthenticationScheme.WSS11_USERNAME_PASSWORD);
            break;
        case WSS_SAML_TOKEN_BEARER_OVER_SSL:
            domain.setScheme(WSAuthenticationSchemeDomain.AuthenticationScheme.WSS_SAML_TOKEN_BEARER_OVER_SSL);
            break;
        default:
            assert false;
        }
    }

    /**
     * reset the values in the property map based on the current selection.
     */    
    private void resetProperties(WSAuthenticationSchemeDomain domain)
    {
        if (domain == null)
        {
            return;
        }
        // All existing entries are removed, including values entered for the previous scheme. Each
        // policy-specific key is then added with a null value, so the map ends up holding exactly
        // the current scheme's keys. Example: a scheme whose list is [A, B] leaves {A=null,
        // B=null}.
        Map<String, String> prop = domain.getProperties();
        prop.clear();
        List<String> policyProperties = domain.getScheme().getPolicySpecificProperties();        
        for (String p: policyProperties)
        {
            prop.put(p, null);
        }
    }

    /**
     * Looks up the binding again on every call, so the result always follows the current binding
     * context.
     */
    private JUCtrlValueBinding getBinding()
    {
        DCBindingContainer bctr =
            (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();

        return (JUCtrlValueBinding)bctr.findCtrlBinding(BINDING_NAME_AUTHINFO);
    }

    /**
     * Same lookup as getBinding, but this returns the attribute value rather than the input value.
     * WSUsernamePassword reaches the domain through this method.
     */
    public WSAuthenticationSchemeDomain getAuthDomain()
    {
        
        DCBindingContainer bctr =
            (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
        JUCtrlValueBinding bndg =
            (JUCtrlValueBinding)bctr.findCtrlBinding(BINDING_NAME_AUTHINFO);

        return (WSAuthenticationSchemeDomain)bndg.getAttributeValue();
    }

    public Boolean getUserRolesInclude()
    {
        WSAuthenticationSchemeDomain domain = getAuthDomain();
        // Only the exact string "true" counts as TRUE. A missing key, a null value or "TRUE" all
        // give FALSE.
        String str = (String)domain.getProperties().get("USER_ROLES_INCLUDE");
        if (str != null && str.equals("true"))
        {
            return Boolean.TRUE;
        }
        else
        {
            return Boolean.FALSE;
        }
    }

    public void setUserRolesInclude(Boolean val)
    {
        WSAuthenticationSchemeDomain domain = getAuthDomain();
        // A null argument is stored as "false", so after any call to the setter the key is present
        // in the map.
        if (Boolean.TRUE.equals(val))
        {
            domain.getProperties().put("USER_ROLES_INCLUDE","true");
        }
        else
        {
            domain.getProperties().put("USER_ROLES_INCLUDE","false");
        }
    }


    public Boolean getSubjectPrecedence()
    {
        WSAuthenticationSchemeDomain domain = getAuthDomain();
        // Same string-encoded flag pattern as getUserRolesInclude, under its own key.
        String str = (String)domain.getProperties().get("SUBJECT_PRECEDENCE");
        if (str != null && str.equals("true"))
        {
            return Boolean.TRUE;
        }
        else
        {
            return Boolean.FALSE;
        }
    }

    public void setSubjectPrecedence(Boolean val)
    {
        WSAuthenticationSchemeDomain domain = getAuthDomain();
        if (Boolean.TRUE.equals(val))
        {
            domain.getProperties().put("SUBJECT_PRECEDENCE","true");
        }
        else
        {
            domain.getProperties().put("SUBJECT_PRECEDENCE","false");
        }
    }

    public Boolean getEnvelopeSignRequired()
    {
        WSAuthenticationSchemeDomain domain = getAuthDomain();
        // Same pattern again. The key read here must match the one written by
        // setEnvelopeSignRequired.
        String str = (String)domain.getProperties().get("SAML_ENVELOPED_SIGNATURE_REQUIRED");
        if (str != null && str.equals("true"))
        {
            return Boolean.TRUE;
        }
        else
        {
            return Boolean.FALSE;
        }
    }

    public void setEnvelopeSignRequired(Boolean val)
    {
        WSAuthenticationSchemeDomain domain = getAuthDomain();
        if (Boolean.TRUE.equals(val))
        {
            domain.getProperties().put("SAML_ENVELOPED_SIGNATURE_REQUIRED","true");
        }
        else
        {
            domain.getProperties().put("SAML_ENVELOPED_SIGNATURE_REQUIRED","false");
        }
    }
}
