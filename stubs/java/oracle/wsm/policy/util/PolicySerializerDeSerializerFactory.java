// Stand-in for OWSM's PolicySerializerDeSerializerFactory: the policy reader, which takes a policy's
// name from the Name attribute of its wsp:Policy element.
package oracle.wsm.policy.util;

import oracle.wsm.policy.parser.IPolicyReader;

public class PolicySerializerDeSerializerFactory {
    public static IPolicyReader getPolicyReader(int version) {
        return element -> {
            String name = element.getAttribute("Name");
            return () -> name;
        };
    }
}
