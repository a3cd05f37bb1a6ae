// Stand-in for ADF's web-service connection WsdlUtil: reads a WSDL document from its URL with the
// served wsdl4j (over java.net.URL, so the JDK's proxy settings apply).
package oracle.adf.model.connection.webservice.util;

import java.net.URL;

import javax.naming.directory.Attributes;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

public class WsdlUtil {
    public static Definition loadWsdl(URL url, Attributes attributes) throws WSDLException {
        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
        reader.setFeature("javax.wsdl.verbose", false);
        return reader.readWSDL(url.toString());
    }
}
