// Stand-in for Oracle's XML parser v2 XSLException: the checked error of reading or applying a stylesheet.
package oracle.xml.parser.v2;

public class XSLException extends Exception {
    public XSLException(String message) {
        super(message);
    }

    public XSLException(String message, Throwable cause) {
        super(message, cause);
    }
}
