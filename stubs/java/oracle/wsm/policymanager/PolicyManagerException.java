// Stand-in for OWSM's PolicyManagerException: the policy manager cannot serve the request.
package oracle.wsm.policymanager;

public class PolicyManagerException extends Exception {
    public PolicyManagerException(String message) {
        super(message);
    }
}
