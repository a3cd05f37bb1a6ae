package oracle.adf.businesseditor.model.common;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The authentication of a web-service definition: its scheme and the properties the scheme needs
 * (credential key, SAML options). It is the value of a definition row's AuthenticationInfo.
 */
public class WSAuthenticationSchemeDomain implements Serializable {

    /**
     * The authentication schemes, each with the property keys it needs.
     */
    public enum AuthenticationScheme {
        NONE,
        NO_AUTHENTICATION_SCHEME,
        USERNAME_PASSWORD("USERNAME_PASSWORD_CSF"),
        USERNAME_PASSWORD_SSL("USERNAME_PASSWORD_CSF"),
        WSS10_USERNAME_PASSWORD("USERNAME_PASSWORD_CSF"),
        WSS11_USERNAME_PASSWORD("USERNAME_PASSWORD_CSF"),
        WSS_SAML_TOKEN_BEARER_OVER_SSL("USER_ROLES_INCLUDE", "SUBJECT_PRECEDENCE", "SAML_ENVELOPED_SIGNATURE_REQUIRED");

        private final List<String> mProperties;

        AuthenticationScheme(String... properties) {
            mProperties = Collections.unmodifiableList(Arrays.asList(properties));
        }

        /**
         * The keys of the properties this scheme needs.
         */
        public List<String> getPolicySpecificProperties() {
            return mProperties;
        }
    }

    /**
     * The client policy each scheme stands for.
     */
    private static final Map<String, AuthenticationScheme> POLICY_SCHEMES = new HashMap<String, AuthenticationScheme>();
    static {
        POLICY_SCHEMES.put("oracle/wss_username_token_client_policy", AuthenticationScheme.USERNAME_PASSWORD);
        POLICY_SCHEMES.put("oracle/wss_username_token_over_ssl_client_policy", AuthenticationScheme.USERNAME_PASSWORD_SSL);
        POLICY_SCHEMES.put("oracle/wss10_username_token_with_message_protection_client_policy",
                           AuthenticationScheme.WSS10_USERNAME_PASSWORD);
        POLICY_SCHEMES.put("oracle/wss11_username_token_with_message_protection_client_policy",
                           AuthenticationScheme.WSS11_USERNAME_PASSWORD);
        POLICY_SCHEMES.put("oracle/wss_saml_token_bearer_over_ssl_client_policy",
                           AuthenticationScheme.WSS_SAML_TOKEN_BEARER_OVER_SSL);
    }

    private AuthenticationScheme mScheme = AuthenticationScheme.NONE;
    private final Map<String, String> mProperties = new HashMap<String, String>();

    public WSAuthenticationSchemeDomain() {
    }

    /**
     * A copy of other, with its own properties map.
     */
    public WSAuthenticationSchemeDomain(WSAuthenticationSchemeDomain other) {
        mScheme = other.mScheme;
        mProperties.putAll(other.mProperties);
    }

    /**
     * The scheme of a client policy name; NONE for a policy no scheme stands for.
     */
    public static AuthenticationScheme getAuthSchemeBasedOnPolicyName(String policyName) {
        AuthenticationScheme scheme = POLICY_SCHEMES.get(policyName);
        return scheme != null ? scheme : AuthenticationScheme.NONE;
    }

    public AuthenticationScheme getScheme() {
        return mScheme;
    }

    public void setScheme(AuthenticationScheme scheme) {
        mScheme = scheme;
    }

    /**
     * The scheme's properties, live: changes to the map are changes to the domain.
     */
    public Map<String, String> getProperties() {
        return mProperties;
    }

    /**
     * The scheme's name, as a list shows it.
     */
    @Override
    public String toString() {
        return String.valueOf(mScheme);
    }
}
