// Stand-in for Oracle's XML parser v2 XSLProcessor: reads stylesheets and applies them to documents,
// over the JDK's XSLT (javax.xml.transform).
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XSLProcessor {
    private final TransformerFactory factory = TransformerFactory.newInstance();

    /** Reads and compiles the stylesheet at url; a null url (resource not found) is an error too. */
    public XSLStylesheet newXSLStylesheet(URL url) throws XSLException {
        if (url == null) {
            throw new XSLException("No stylesheet: the URL is null");
        }
        try (InputStream in = url.openStream()) {
            return new XSLStylesheet(factory.newTemplates(new StreamSource(in, url.toExternalForm())));
        } catch (IOException | TransformerException e) {
            throw new XSLException("Cannot read the stylesheet " + url + ": " + e.getMessage(), e);
        }
    }

    /** Transforms xml with xsl, writing the result to pw, which stays open. */
    public void processXSL(XSLStylesheet xsl, XMLDocument xml, PrintWriter pw) throws XSLException, IOException {
        if (xsl == null) {
            throw new XSLException("No stylesheet to apply");
        }
        try {
            xsl.getTemplates().newTransformer().transform(new DOMSource(xml.getDocument()), new StreamResult(pw));
        } catch (TransformerException e) {
            throw new XSLException("Cannot apply the stylesheet: " + e.getMessage(), e);
        }
        pw.flush();
        if (pw.checkError()) {
            throw new IOException("Cannot write the transformation result");
        }
    }
}
