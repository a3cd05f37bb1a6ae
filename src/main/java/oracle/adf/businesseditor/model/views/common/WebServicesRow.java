package oracle.adf.businesseditor.model.views.common;

import java.util.List;
import java.util.Map;

import oracle.jbo.Row;

/**
 * A web-service definition: its name, WSDL URL, service, port and authentication.
 */
public interface WebServicesRow extends Row {

    String getName();

    String getwsdlUrl();

    String getServiceName();

    void setServiceName(String serviceName);

    String getPort();

    void setPort(String port);

    /**
     * The definition's WSAuthenticationSchemeDomain.
     */
    Object getAuthenticationInfo();

    /**
     * Reads the WSDL at wsdlUrl: the local name of each of its services, with the names of its ports.
     */
    Map<String, List<String>> listAvailableServicesAndPorts(String wsdlUrl);
}
