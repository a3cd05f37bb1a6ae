// Stand-in for OWSM's PolicyParseFailedException: a policy document cannot be read.
package oracle.wsm.policy.parser;

public class PolicyParseFailedException extends Exception {
    public PolicyParseFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
