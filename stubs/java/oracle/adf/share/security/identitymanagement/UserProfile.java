// Stand-in for ADF's UserProfile: the signed-in user's profile (its name).
package oracle.adf.share.security.identitymanagement;

public class UserProfile {
    private final String userName;

    public UserProfile(String userName) {
        this.userName = userName;
    }

    public String getUserName() { return userName; }
}
