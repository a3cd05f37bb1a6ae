// Stand-in for OWSM's policy model: a parsed policy and its name.
package oracle.wsm.policy.model;

public interface IPolicy {
    String getPolicyName();
}
