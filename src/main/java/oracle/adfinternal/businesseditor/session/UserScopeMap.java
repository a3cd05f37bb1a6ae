package oracle.adfinternal.businesseditor.session;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The values a user keeps from one request to the next, e.g. the user's sandbox name under
 * sboxname. A request works on its own copy of the user's saved values; saveChanges keeps that copy
 * for the user's next request.
 */
public class UserScopeMap extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    /** The saved values of each user, by user name. */
    private static final Map<String, Map<String, Object>> savedValues =
        new ConcurrentHashMap<String, Map<String, Object>>();

    private final String userName;

    public UserScopeMap(String userName) {
        super(savedValues.getOrDefault(userName, Collections.<String, Object>emptyMap()));
        this.userName = userName;
    }

    /**
     * Keeps the values as they are now for the user's next request.
     */
    public void saveChanges() {
        savedValues.put(userName, new HashMap<String, Object>(this));
    }
}
