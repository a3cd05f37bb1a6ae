// Stand-in for Oracle's XML parser v2 XSLStylesheet: a compiled stylesheet, over the JDK's XSLT Templates.
package oracle.xml.parser.v2;

import javax.xml.transform.Templates;

public class XSLStylesheet {
    private final Templates templates;

    XSLStylesheet(Templates templates) {
        this.templates = templates;
    }

    Templates getTemplates() { return templates; }
}
