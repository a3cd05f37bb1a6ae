package oracle.adf.businesseditor.view.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;

import oracle.adf.businesseditor.objects.BusinessEditorManager;
import oracle.adf.businesseditor.objects.BusinessObject;
import oracle.adf.businesseditor.objects.ObjectReportGenerator;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.jbo.JboException;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XSLException;
import oracle.xml.parser.v2.XSLProcessor;
import oracle.xml.parser.v2.XSLStylesheet;

// tag::klass[]

/**
 * Utility class that specializes in producing XML and HTML reports for Business Editor objects.
 */
public final class TeldeTraObjectUtil {
    
    /**
     * Generate an XML report for a business object
     * @param businessObjectName the name of the business object to generate the report for
     * @param outStream the OutputStream to which to write XML data
     * @throws IOException
     */    
    public static void generateXMLReport(String businessObjectName, OutputStream outStream) throws IOException {
      // Opened before the work and closed in finally, so the logger is released even when report
      // creation or printing fails.
      BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.BusinessObjects);        
      try { 
        XMLDocument doc = createXMLReport(businessObjectName);
        // The report is printed to outStream, which this method does not close.
        doc.print(outStream);
      }
      finally {
        BusinessEditorLogger.closeCurrentLogger();  
      }
        
    }    
    
    /**
     * Generate an HTML report for a business object.
     * @param businessObjectName the name of the business object to generate the report for
     * @param pw the PrintWriter to which to write HTML data
     * @throws IOException
     */
    public static void generateHTMLReport(String businessObjectName, PrintWriter pw) throws IOException {

        BusinessEditorLogger.open(BusinessEditorLogger.FunctionalArea.BusinessObjects);        
        try { 
          XMLDocument xml = createXMLReport(businessObjectName);
          // The stylesheet is loaded from the classpath again on every call.
          XSLStylesheet xsl = readXSLTAsResource(BUSINESS_OBJECT_REPORT_XSL);
          transformXMLToPrintWriter(xml, xsl, pw);
        }
        catch (XSLException e) {
          // XSLException is wrapped in an unchecked JboException; IOException propagates
          // unchanged.
          throw new JboException(e);
        }
        finally {
          BusinessEditorLogger.closeCurrentLogger();
        }
    }

    private static void transformXMLToPrintWriter(XMLDocument input, XSLStylesheet xsl, PrintWriter pw) throws IOException,
                                                                                                               XSLException {
        XSLProcessor processor = new XSLProcessor();
        processor.processXSL(xsl, input, pw);
    }    

    private static XMLDocument createXMLReport(String businessObjectName) {
        BusinessEditorManager manager = new BusinessEditorManager();
        // The lookup result is passed on without a null check.
        BusinessObject bo = manager.findBusinessObject(businessObjectName);
        // Assumes the generator returns an XMLDocument.
        return (XMLDocument)ObjectReportGenerator.createXMLDocument(bo);
    }

    /**
     * Classpath-relative path with no leading slash, as ClassLoader.getResource expects.
     */
    private static final String BUSINESS_OBJECT_REPORT_XSL = "oracle/adf/businesseditor/view/util/BusinessObjectReport.xsl";    

    private static XSLStylesheet readXSLTAsResource(String stylesheet) {
        XSLProcessor processor = new XSLProcessor();
        ClassLoader classLoader = TeldeTraObjectUtil.class.getClassLoader();
        // Resolved through this class's loader, so the stylesheet must be packaged alongside it.
        URL stylesheetResource = classLoader.getResource(stylesheet);
            
        try {
            return processor.newXSLStylesheet(stylesheetResource);
        } catch (XSLException e) {
            // A parse failure is only printed, and the method then returns null.
            e.printStackTrace();
        }
        return null;
    }
}
// end::klass[]
