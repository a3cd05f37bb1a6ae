// Stand-in for OWSM's XMLUtils: parses an XML document with the JDK's DOM parser.
package oracle.wsm.xml;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.wsm.policy.parser.PolicyParseFailedException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Parses an InputSource into a DOM Document, turning any failure into PolicyParseFailedException.
 */
public class XMLUtils {
    public static Document getDocFromInputSource(InputSource source, boolean namespaceAware)
        throws PolicyParseFailedException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(namespaceAware);
            return factory.newDocumentBuilder().parse(source);
        } catch (Exception e) {
            throw new PolicyParseFailedException("Cannot parse the document", e);
        }
    }
}
