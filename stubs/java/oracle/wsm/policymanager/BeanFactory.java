// Stand-in for OWSM's policy manager BeanFactory: an in-process policy manager that reads the
// wsp:PolicyReference URIs on the binding of a port in the WSDL and answers each "#X_service_policy"
// with the client policy "oracle/X_client_policy", as a <wsp:Policy Name="..."/> document.
package oracle.wsm.policymanager;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BeanFactory {
    private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
    private static final String SERVICE_SUFFIX = "_service_policy";

    public static Object getBean(Class<?> type, Map<String, String> properties, Subject subject)
        throws PolicyManagerException {
        if (type != IAlgorithmProcessor.class) {
            throw new PolicyManagerException("No policy manager bean of type " + type.getName());
        }
        return (IAlgorithmProcessor)BeanFactory::compatibleClientPolicies;
    }

    private static List<String> compatibleClientPolicies(String wsdl, String serviceQName, String portName)
        throws PolicyManagerException {
        List<String> policies = new ArrayList<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(wsdl)));
            QName service = QName.valueOf(serviceQName);
            Element port = child(doc.getDocumentElement(), "service", service.getLocalPart(), "port", portName);
            if (port == null) {
                return policies;
            }
            String bindingName = port.getAttribute("binding");
            bindingName = bindingName.substring(bindingName.indexOf(':') + 1);
            Element binding = child(doc.getDocumentElement(), "binding", bindingName, null, null);
            NodeList refs = binding != null ? binding.getElementsByTagNameNS("*", "PolicyReference") : null;
            for (int i = 0; refs != null && i < refs.getLength(); i++) {
                String uri = ((Element)refs.item(i)).getAttribute("URI");
                if (uri.startsWith("#") && uri.endsWith(SERVICE_SUFFIX)) {
                    String name = "oracle/" + uri.substring(1, uri.length() - SERVICE_SUFFIX.length()) + "_client_policy";
                    policies.add("<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\" Name=\"" +
                                 name + "\"/>");
                }
            }
        } catch (Exception e) {
            throw new PolicyManagerException("Cannot read the WSDL: " + e.getMessage());
        }
        return policies;
    }

    /** The WSDL element of that local name and name attribute, or its child of that name. */
    private static Element child(Element root, String tag, String name, String childTag, String childName) {
        NodeList list = root.getElementsByTagNameNS(WSDL_NS, tag);
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element)list.item(i);
            if (e.getAttribute("name").equals(name)) {
                return childTag == null ? e : child(e, childTag, childName, null, null);
            }
        }
        return null;
    }
}
