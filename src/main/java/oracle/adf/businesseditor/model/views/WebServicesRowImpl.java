/*
 * Holds one web-service definition as five named attributes and reads a WSDL to list its services
 * and ports. WebServicesImpl keeps the saved definitions and hands out copies made by copy(). Each
 * copy points back to its source through mOriginal and gets its own authentication object, so
 * editing a copy leaves the saved definition unchanged until it is saved.
 */
package oracle.adf.businesseditor.model.views;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.wsdl.Definition;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import oracle.adf.businesseditor.model.common.WSAuthenticationSchemeDomain;
import oracle.adf.businesseditor.model.views.common.WebServicesRow;
import oracle.jbo.JboException;
import oracle.jbo.server.ViewRowImpl;

/**
 * A row of the web-service definitions.
 */
public class WebServicesRowImpl extends ViewRowImpl implements WebServicesRow {

    public static final String NAME = "Name";
    public static final String WSDL_URL = "wsdlUrl";
    public static final String SERVICE_NAME = "ServiceName";
    public static final String PORT = "Port";
    public static final String AUTHENTICATION_INFO = "AuthenticationInfo";

    /**
     * The saved definition this row is a working copy of; null for a new definition.
     */
    WebServicesRowImpl mOriginal;

    /**
     * A new definition: no values yet, and the authentication scheme NONE.
     */
    public WebServicesRowImpl() {
        // A new row keeps mOriginal null, which WebServicesImpl reads as a definition being added
        // rather than edited.
        setAttribute(NAME, null);
        setAttribute(WSDL_URL, null);
        setAttribute(SERVICE_NAME, null);
        setAttribute(PORT, null);
        setAttribute(AUTHENTICATION_INFO, new WSAuthenticationSchemeDomain());
    }

    /**
     * A copy of other's values, with its own authentication.
     */
    WebServicesRowImpl copy() {
        WebServicesRowImpl copy = new WebServicesRowImpl();
        for (String name : getAttributeNames()) {
            copy.setAttribute(name, getAttribute(name));
        }
        // The loop put the source's own scheme object into the copy. Replacing it with a new one
        // built from it keeps changes to the copy's authentication off the source.
        copy.setAttribute(AUTHENTICATION_INFO,
                          new WSAuthenticationSchemeDomain((WSAuthenticationSchemeDomain)getAuthenticationInfo()));
        // The back link lets addOrEditDefinition find the saved definition to replace and skip it
        // in the duplicate-name check.
        copy.mOriginal = this;
        return copy;
    }

    public String getName() {
        return (String)getAttribute(NAME);
    }

    public String getwsdlUrl() {
        return (String)getAttribute(WSDL_URL);
    }

    public String getServiceName() {
        return (String)getAttribute(SERVICE_NAME);
    }

    public void setServiceName(String serviceName) {
        setAttribute(SERVICE_NAME, serviceName);
    }

    public String getPort() {
        return (String)getAttribute(PORT);
    }

    public void setPort(String port) {
        setAttribute(PORT, port);
    }

    public Object getAuthenticationInfo() {
        return getAttribute(AUTHENTICATION_INFO);
    }

    /**
     * Reads and parses the WSDL; services and ports come in name order.
     */
    public Map<String, List<String>> listAvailableServicesAndPorts(String wsdlUrl) {
        Definition definition;
        try {
            WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
            reader.setFeature("javax.wsdl.verbose", false);
            definition = reader.readWSDL(wsdlUrl);
        } catch (WSDLException e) {
            // Wrapping in the unchecked JboException lets callers such as refreshDefinition pass
            // the failure on without declaring it.
            throw new JboException(e);
        }
        Map<String, List<String>> servicesAndPorts = new TreeMap<String, List<String>>();
        for (Object s : definition.getServices().values()) {
            Service service = (Service)s;
            List<String> ports = new ArrayList<String>();
            // The keys of the port map are the port names.
            for (Object port : service.getPorts().keySet()) {
                ports.add((String)port);
            }
            // A null comparator sorts the names in natural String order. A service without ports
            // maps to an empty list.
            ports.sort(null);
            // The map is keyed by local name only, so of two services sharing a local name in
            // different namespaces, only the one read last is kept.
            servicesAndPorts.put(service.getQName().getLocalPart(), ports);
        }
        return servicesAndPorts;
    }
}
