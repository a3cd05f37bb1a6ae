/*
 * Builds, for each web-service authentication scheme it knows, the list of security properties the
 * view shows, and picks the list for the scheme currently selected. The constructor runs init,
 * which reads the "authInfo" control binding from the current binding container and takes its
 * input value as a WSAuthenticationSchemeDomain. It stores the scheme name and fills a map from
 * scheme names to SecurityPropertyInfo arrays. getPropertiesForActiveScheme reads the binding
 * again on each call, so its result follows the scheme the domain holds now. The bean can only be
 * built while a binding container with that binding is current.
 */
package oracle.adf.businesseditor.view.webservices;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.businesseditor.model.common.WSAuthenticationSchemeDomain;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;

public class SecurityPropertyBackingBean {
    public SecurityPropertyBackingBean() {
       init();
    }

    /**
     * Scheme name from the most recent init or getPropertiesForActiveScheme call. Each of those
     * calls overwrites it.
     */
    String mActiveScheme;
    /**
     * Name of the control binding read by getBinding. SecurityPropertyInfo looks up a binding with
     * the same name, so the two must stay equal.
     */
    private static final String BINDING_NAME_AUTHINFO = "authInfo";

    /**
     * Passed as the EL argument of every entry, so getValue returns it for every property built
     * here.
     */
    private static final String EMPTY_STRING = "";

    /**
     * The bundle name that XSLTJavaFunctions.str also uses.
     */
    private static final String RESOURCE_BUNDLE_CLASS =  
        "oracle.adf.businesseditor.view.ViewControllerBundle";

    /**
     * Static finals like this are resolved once, when the class is initialized, and all instances
     * share them.
     */
    private static final String CSF_KEY_DEFAULT_TOOLTIP =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"selectcsfkey.tooltip");
    private static final String KEYSTORE_ALIAS_DEFAULT_TOOLTIP =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.ws-username-password-authentication-ssl.keystorealias.tooltip");
    private static final String DECRYPTION_KEY_DEFAULT_TOOLTIP =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.ws-username-password-authentication-ssl.csfkeydecryp.tooltip");

    /**
     * SAML tooltips are resolved here like the others, but no entry built in init uses them.
     */
    private static final String SAML_AUDIENCE_URI_TOOLTIP =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.ws-username-password-authentication-ssl.samlaudienceuri.tooltip");
    private static final String SAML_ISSUER_NAME_TOOLTIP =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.ws-username-password-authentication-ssl.samlissuername.tooltip");
    private static final String SAML_USER_ROLES_INCLUDE =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.ws-username-password-authentication-ssl.userrolesinclude.tooltip");
    private static final String SAML_SUBJECT_PRECEDENCE =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.ws-username-password-authentication-ssl.subjectprecedence.tooltip");
    private static final String SAML_USER_ATTRIBUTES =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.ws-username-password-authentication-ssl.userattributes.tooltip");
    private static final String SAML_ENVELOPED_SIGNATURE_REQUIRED_TOOLTIP =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.ws-username-password-authentication-ssl.samlenvelopedsignaturerequired.tooltip");
    private static final String SAML_OUTGOING_ENCR_TOOLTIP =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.ws-username-password-authentication-ssl.outgoingencryptionkey.tooltip");
    
    /* Localizable labels */
    
    private static final String CREDENTIAL_KEY_LABEL =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.ws-username-password-authentication.csfkey");
    /**
     * The outgoing label is used for the WSS10 signing-key entry and also for the WSS11
     * keystore-alias entry.
     */
    private static final String OUTGOING_ENCRYPTION_LABEL =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.outgoing.encryption.key.label");
    private static final String INCOMING_ENCRYPTION_LABEL =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.incoming.encryption.key.label");
    private static final String SAML_AUDIENCEURI_LABEL =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.saml.audienceuri.label");
    private static final String SAML_ISSUER_NAME_LABEL =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.saml.issuername.label");
    private static final String SAML_INCLUDEUSER_ROLE_LABEL =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.saml.include.user.roles.label");
    private static final String SAML_SUBJECT_PRECEDENCE_LABEL =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.saml.subject.precedence.label");
    private static final String SAML_USER_ATTRS_LABEL =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.saml.user.attributes.label");
    private static final String SAML_ENVELOPE_SIGNATURE_LABEL =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.saml.envelope.signature.required.label");

    /**
     * Label for the ignore-timestamp property. Three scheme entries share it:
     * USERNAME_PASSWORD_SSL, WSS11_USERNAME_PASSWORD and WSS_SAML_TOKEN_BEARER_OVER_SSL.
     */
    private static final String IGNORE_TS_LABEL =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.policies.ignore.response.timestamp");
    
    private static final String IGNORE_TS_TOOLTIP =  
        Helper.getResourceString(RESOURCE_BUNDLE_CLASS,"flows.policies.ignore.response.timestamp.tooltip");

    
    /**
     * Requires the binding's input value to be a WSAuthenticationSchemeDomain with a non-null
     * scheme, because the cast and toString run without checks. The map keys are matched later
     * against the scheme's toString, so they must be spelled exactly as that string.
     */
    void init(){ 

        WSAuthenticationSchemeDomain domain =  (WSAuthenticationSchemeDomain)getBinding().getInputValue();
        mActiveScheme = domain.getScheme().toString();

        // The initial capacity of 5 matches the five schemes put below.
        mSchemeProperties = new HashMap(5);
        // Plain username and password needs only the credential-store key.
        mSchemeProperties.put("USERNAME_PASSWORD", 
                              new SecurityPropertyInfo[] { new SecurityPropertyInfo(CREDENTIAL_KEY_LABEL,
                                                                                        SecurityPropertyInfo.PROP_TYPE_CSF_KEY,
                                                                                        EMPTY_STRING,
                                                                                        CSF_KEY_DEFAULT_TOOLTIP)});
        // The SSL variant adds the ignore-timestamp flag to the credential key.
        mSchemeProperties.put("USERNAME_PASSWORD_SSL",
                              new SecurityPropertyInfo[] { new SecurityPropertyInfo(CREDENTIAL_KEY_LABEL,
                                                                                        SecurityPropertyInfo.PROP_TYPE_CSF_KEY,
                                                                                        EMPTY_STRING,
                                                                                        CSF_KEY_DEFAULT_TOOLTIP),
                                                                                        new SecurityPropertyInfo(IGNORE_TS_LABEL,
                                                                                                                 SecurityPropertyInfo.PROP_TYPE_IGNORE_TIMESTAMP,
                                                                                                                 EMPTY_STRING,
                                                                                                                 IGNORE_TS_TOOLTIP) });

        // WSS10 has four properties: credential key, keystore alias, signing key and decryption
        // key. The alias label is a fixed English string, not a bundle lookup. The signing entry's
        // tooltip is the literal text "sign-csf-key".
        mSchemeProperties.put("WSS10_USERNAME_PASSWORD",
                              new SecurityPropertyInfo[] { new SecurityPropertyInfo(CREDENTIAL_KEY_LABEL,
                                                                                        SecurityPropertyInfo.PROP_TYPE_CSF_KEY,
                                                                                        EMPTY_STRING,
                                                                                        CSF_KEY_DEFAULT_TOOLTIP),
                                                            new SecurityPropertyInfo("Alias For Key Store",
                                                                                     SecurityPropertyInfo.PROP_TYPE_KEYSTORE_ALIAS,
                                                                                     EMPTY_STRING,
                                                                                     KEYSTORE_ALIAS_DEFAULT_TOOLTIP),
                                                            new SecurityPropertyInfo(OUTGOING_ENCRYPTION_LABEL,
                                                                                     SecurityPropertyInfo.PROP_TYPE_KEYSTORE_CSFKEY_SIGN,
                                                                                     EMPTY_STRING,
                                                                                     "sign-csf-key"),
                                                            new SecurityPropertyInfo(INCOMING_ENCRYPTION_LABEL,
                                                                                     SecurityPropertyInfo.PROP_TYPE_KEYSTORE_CSFKEY_DEC,
                                                                                     EMPTY_STRING,
                                                                                     DECRYPTION_KEY_DEFAULT_TOOLTIP) });

        // WSS11 pairs the outgoing-encryption label with the keystore-alias type and the
        // keystore-alias tooltip, then adds the ignore-timestamp flag.
        mSchemeProperties.put("WSS11_USERNAME_PASSWORD",
                              new SecurityPropertyInfo[] { new SecurityPropertyInfo(CREDENTIAL_KEY_LABEL,
                                                                                        SecurityPropertyInfo.PROP_TYPE_CSF_KEY,
                                                                                        EMPTY_STRING,
                                                                                        CSF_KEY_DEFAULT_TOOLTIP),
                                                            new SecurityPropertyInfo(OUTGOING_ENCRYPTION_LABEL,
                                                                                     SecurityPropertyInfo.PROP_TYPE_KEYSTORE_ALIAS,
                                                                                     EMPTY_STRING,
                                                                                    KEYSTORE_ALIAS_DEFAULT_TOOLTIP),
                                                            new SecurityPropertyInfo(IGNORE_TS_LABEL,
                                                                                     SecurityPropertyInfo.PROP_TYPE_IGNORE_TIMESTAMP,
                                                                                     EMPTY_STRING,
                                                                                    IGNORE_TS_TOOLTIP)});
        
        // The SAML bearer-over-SSL scheme offers only the ignore-timestamp flag.
        mSchemeProperties.put("WSS_SAML_TOKEN_BEARER_OVER_SSL",
                              new SecurityPropertyInfo[] { new SecurityPropertyInfo(IGNORE_TS_LABEL,
                                                                                        SecurityPropertyInfo.PROP_TYPE_IGNORE_TIMESTAMP,
                                                                                        EMPTY_STRING,
                                                                                        IGNORE_TS_TOOLTIP)});
    
    }

    /*
     * Security properties keyed by authentication scheme name
     */
    Map<String, SecurityPropertyInfo[]> mSchemeProperties;
    
    /**
     * This class never writes to this raw map. Callers get the live map through getStore and fill
     * it themselves.
     */
    HashMap mStore = new HashMap();
    
    /**
     * Returns the field itself, so changes made by callers stay in the bean.
     */
    public Map getStore(){ 
        return mStore;
    }

    /**
     * Reads the binding again instead of trusting mActiveScheme, so a scheme changed after
     * construction is seen. Returns null for any scheme outside the five built in init. The array
     * returned is the one stored in the map, so changing its elements changes later results.
     */
    public SecurityPropertyInfo[] getPropertiesForActiveScheme(){ 
        WSAuthenticationSchemeDomain domain =  (WSAuthenticationSchemeDomain)getBinding().getInputValue();
        mActiveScheme = domain.getScheme().toString();
        return mSchemeProperties.get(mActiveScheme);
    }

    /**
     * Casts the current bindings entry to DCBindingContainer and finds the control binding by
     * name. Both init and getPropertiesForActiveScheme depend on this lookup.
     */
    private JUCtrlValueBinding getBinding() {
        DCBindingContainer bctr = (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
        return (JUCtrlValueBinding)bctr.findCtrlBinding(BINDING_NAME_AUTHINFO);
   }


}
