/*
 * Describes one security property shown for a web-service authentication scheme: its label, type
 * code, tooltip and an EL string. The values are fixed at construction. setValue writes straight
 * into the properties map of the WSAuthenticationSchemeDomain held by the current "authInfo"
 * binding, and only does so for the credential-key type.
 */
package oracle.adf.businesseditor.view.webservices;

import java.util.Map;

import oracle.adf.businesseditor.model.common.WSAuthenticationSchemeDomain;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;

public class SecurityPropertyInfo {
    
    public SecurityPropertyInfo() {
        super();
    }
    
    /**
     * The EL argument becomes what getValue returns. SecurityPropertyBackingBean always passes an
     * empty string here.
     */
    public SecurityPropertyInfo(String label, String propertyType, String EL, String tip) {
       mLabel = label;
       mPropertyType = propertyType;
       mEL  = EL;
       mTooltip = tip;
    }
    
    public String getLabel(){ 
        return mLabel;
    }

    String mLabel;
    
    public String getPropertyType(){ 
        return mPropertyType;
    }

    String mPropertyType;

    private String getELForValueAttribute(){ 
        return mEL ;
    }

    /**
     * Returns the EL string given at construction. Values passed to setValue do not change what
     * this returns.
     */
    public Object getValue(){ 
        return mEL;
    }

    
    /**
     * For the CSF-key type, stores val.toString() under "USERNAME_PASSWORD_CSF" in the domain's
     * properties map, so val must be non-null. For every other type the call does nothing.
     */
    public void setValue(Object val){ 
        WSAuthenticationSchemeDomain domain =  (WSAuthenticationSchemeDomain)getBinding().getInputValue();
        if(mPropertyType.equals(PROP_TYPE_CSF_KEY)){
            // put it in properties Map
            Map properties = domain.getProperties();
            properties.put("USERNAME_PASSWORD_CSF",val.toString());
        } 
    }
    
    String mEL; 
    
    public String getTooltip(){ 
        return mTooltip;
    }
    
    String mTooltip;
    
    private JUCtrlValueBinding getBinding() {
        DCBindingContainer bctr = (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
        return (JUCtrlValueBinding)bctr.findCtrlBinding(BINDING_NAME_AUTHINFO);
   }
    
    //Specify the property types as constants
    public static final String PROP_TYPE_CSF_KEY = "CSFKey";
    /**
     * Type codes that SecurityPropertyBackingBean assigns to its entries. setValue only compares
     * against PROP_TYPE_CSF_KEY.
     */
    public static final String PROP_TYPE_KEYSTORE_ALIAS = "KeyStoreAlias";
    public static final String PROP_TYPE_KEYSTORE_CSFKEY_SIGN = "KeyStoreCSFKeySign";
    public static final String PROP_TYPE_KEYSTORE_CSFKEY_DEC = "KeyStoreCSFKeyDec";
    public static final String PROP_TYPE_USER_ATTRIBUTES = "userattributes";
    public static final String PROP_TYPE_SAML_ISSUER_NAME = "samlissuername";
    public static final String PROP_TYPE_USER_ROLES_INCLUDE = "userrolesinclude";
    public static final String PROP_TYPE_SUBJECT_PRECEDENCE = "subjectprecedence";
    public static final String PROP_TYPE_SAML_AUDIENCE_URI = "samlaudienceuri";
    public static final String PROP_TYPE_SAML_ENVELOPED_SIGNATURE_REQUIRED = "samlenvelopedsignaturerequired";
    public static final String PROP_TYPE_IGNORE_TIMESTAMP = "ignoreTS";
    /**
     * Must match the binding name that SecurityPropertyBackingBean uses.
     */
    private static final String BINDING_NAME_AUTHINFO = "authInfo";

}
