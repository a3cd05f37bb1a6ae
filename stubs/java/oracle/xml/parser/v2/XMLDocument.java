// Stand-in for Oracle's XML parser v2 XMLDocument: a DOM document that can print itself as indented
// XML. It delegates every org.w3c.dom.Document method to a wrapped JDK (javax.xml.parsers) document.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.w3c.dom.UserDataHandler;

public class XMLDocument implements Document {
    private final Document doc;

    /** An empty document. */
    public XMLDocument() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException("Cannot create an XML document", e);
        }
    }

    /** The wrapped JDK document. */
    Document getDocument() { return doc; }

    /** Writes the document as indented UTF-8 XML to out, which stays open. */
    public void print(OutputStream out) throws IOException {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(doc), new StreamResult(out));
        } catch (TransformerException e) {
            throw new IOException("Cannot print the XML document: " + e.getMessage(), e);
        }
        out.flush();
    }

    private static Node unwrap(Node node) {
        return node instanceof XMLDocument ? ((XMLDocument)node).doc : node;
    }

    // Document

    public DocumentType getDoctype() { return doc.getDoctype(); }
    public DOMImplementation getImplementation() { return doc.getImplementation(); }
    public Element getDocumentElement() { return doc.getDocumentElement(); }
    /**
     * Nodes made here belong to the wrapped JDK document, not to this XMLDocument. So their
     * getOwnerDocument(), and getParentNode() of the document element, give that JDK document.
     * This differs from Oracle's parser v2, where the XMLDocument itself is the owner of the nodes
     * it creates.
     */
    public Element createElement(String tagName) { return doc.createElement(tagName); }
    public DocumentFragment createDocumentFragment() { return doc.createDocumentFragment(); }
    public Text createTextNode(String data) { return doc.createTextNode(data); }
    public Comment createComment(String data) { return doc.createComment(data); }
    public CDATASection createCDATASection(String data) { return doc.createCDATASection(data); }
    public ProcessingInstruction createProcessingInstruction(String target, String data) {
        return doc.createProcessingInstruction(target, data);
    }
    public Attr createAttribute(String name) { return doc.createAttribute(name); }
    public EntityReference createEntityReference(String name) { return doc.createEntityReference(name); }
    public NodeList getElementsByTagName(String tagName) { return doc.getElementsByTagName(tagName); }
    public Node importNode(Node node, boolean deep) { return doc.importNode(unwrap(node), deep); }
    public Element createElementNS(String uri, String qName) { return doc.createElementNS(uri, qName); }
    public Attr createAttributeNS(String uri, String qName) { return doc.createAttributeNS(uri, qName); }
    public NodeList getElementsByTagNameNS(String uri, String localName) {
        return doc.getElementsByTagNameNS(uri, localName);
    }
    public Element getElementById(String id) { return doc.getElementById(id); }
    public String getInputEncoding() { return doc.getInputEncoding(); }
    public String getXmlEncoding() { return doc.getXmlEncoding(); }
    public boolean getXmlStandalone() { return doc.getXmlStandalone(); }
    public void setXmlStandalone(boolean standalone) { doc.setXmlStandalone(standalone); }
    public String getXmlVersion() { return doc.getXmlVersion(); }
    public void setXmlVersion(String version) { doc.setXmlVersion(version); }
    public boolean getStrictErrorChecking() { return doc.getStrictErrorChecking(); }
    public void setStrictErrorChecking(boolean check) { doc.setStrictErrorChecking(check); }
    public String getDocumentURI() { return doc.getDocumentURI(); }
    public void setDocumentURI(String uri) { doc.setDocumentURI(uri); }
    public Node adoptNode(Node node) { return doc.adoptNode(unwrap(node)); }
    public DOMConfiguration getDomConfig() { return doc.getDomConfig(); }
    public void normalizeDocument() { doc.normalizeDocument(); }
    public Node renameNode(Node node, String uri, String qName) { return doc.renameNode(node, uri, qName); }

    // Node

    public String getNodeName() { return doc.getNodeName(); }
    public String getNodeValue() { return doc.getNodeValue(); }
    public void setNodeValue(String value) { doc.setNodeValue(value); }
    public short getNodeType() { return doc.getNodeType(); }
    public Node getParentNode() { return doc.getParentNode(); }
    public NodeList getChildNodes() { return doc.getChildNodes(); }
    public Node getFirstChild() { return doc.getFirstChild(); }
    public Node getLastChild() { return doc.getLastChild(); }
    public Node getPreviousSibling() { return doc.getPreviousSibling(); }
    public Node getNextSibling() { return doc.getNextSibling(); }
    public NamedNodeMap getAttributes() { return doc.getAttributes(); }
    public Document getOwnerDocument() { return doc.getOwnerDocument(); }
    public Node insertBefore(Node newChild, Node refChild) { return doc.insertBefore(newChild, refChild); }
    public Node replaceChild(Node newChild, Node oldChild) { return doc.replaceChild(newChild, oldChild); }
    public Node removeChild(Node oldChild) { return doc.removeChild(oldChild); }
    public Node appendChild(Node newChild) { return doc.appendChild(newChild); }
    public boolean hasChildNodes() { return doc.hasChildNodes(); }
    public Node cloneNode(boolean deep) { return doc.cloneNode(deep); }
    public void normalize() { doc.normalize(); }
    public boolean isSupported(String feature, String version) { return doc.isSupported(feature, version); }
    public String getNamespaceURI() { return doc.getNamespaceURI(); }
    public String getPrefix() { return doc.getPrefix(); }
    public void setPrefix(String prefix) { doc.setPrefix(prefix); }
    public String getLocalName() { return doc.getLocalName(); }
    public boolean hasAttributes() { return doc.hasAttributes(); }
    public String getBaseURI() { return doc.getBaseURI(); }
    public short compareDocumentPosition(Node other) { return doc.compareDocumentPosition(unwrap(other)); }
    public String getTextContent() { return doc.getTextContent(); }
    public void setTextContent(String text) { doc.setTextContent(text); }
    public boolean isSameNode(Node other) { return doc.isSameNode(unwrap(other)); }
    public String lookupPrefix(String uri) { return doc.lookupPrefix(uri); }
    public boolean isDefaultNamespace(String uri) { return doc.isDefaultNamespace(uri); }
    public String lookupNamespaceURI(String prefix) { return doc.lookupNamespaceURI(prefix); }
    public boolean isEqualNode(Node other) { return doc.isEqualNode(unwrap(other)); }
    public Object getFeature(String feature, String version) { return doc.getFeature(feature, version); }
    public Object setUserData(String key, Object data, UserDataHandler handler) {
        return doc.setUserData(key, data, handler);
    }
    public Object getUserData(String key) { return doc.getUserData(key); }
}
