// Stand-in for OWSM's IAlgorithmProcessor: the client policies compatible with a service port.
package oracle.wsm.policymanager;

import java.util.List;

public interface IAlgorithmProcessor {
    /**
     * The client policy documents compatible with the service policies of the port of the service
     * (its QName as "{namespace}localName") described by the WSDL text.
     */
    List<String> retrieveCompatibleClientPolicies(String wsdl, String serviceQName, String portName)
        throws PolicyManagerException;
}
