// Stand-in for ADF's SecurityContext: the signed-in user, whose name is the setting adfhost.user (a
// system property; without it no user is signed in).
package oracle.adf.share.security;

import oracle.adf.share.security.identitymanagement.UserProfile;

public class SecurityContext {
    public static final String USER_SETTING = "adfhost.user";

    public String getUserName() { return System.getProperty(USER_SETTING); }

    public UserProfile getUserProfile() {
        String user = getUserName();
        return user != null ? new UserProfile(user) : null;
    }
}
