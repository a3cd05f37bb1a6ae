/*
 * Renders an HTML report of the object named by viewDefFullName in page flow scope. getPageContext
 * has TeldeTraObjectUtil write the report through a PrintWriter into a StringWriter, then returns
 * the buffered text. Failures are logged at severe level when that level is enabled, and rethrown
 * as a JboException carrying a localized message from VIEW_BUNDLE.
 */
package oracle.adf.businesseditor.view.flows.view_object_report;

import java.io.PrintWriter;
import java.io.StringWriter;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.view.util.TeldeTraObjectUtil;
import oracle.adf.businesseditor.view.util.EL;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.jbo.JboException;

/**
 * Backing bean which generates the HTML report of an object
 */
public class ViewObjectReport
  {
    public static final String VIEW_BUNDLE =
          "oracle.adf.businesseditor.view.ViewControllerBundle";
    private String pageContext;


    public ViewObjectReport()
      {
      }

    /**
     * Builds the report anew on every call, with nothing cached between calls. A null
     * viewDefFullName is passed to the generator unchanged.
     */
    public String getPageContext()
      {
          String viewDefFullName =
            (String)EL.get("#{pageFlowScope.viewDefFullName}");
          StringWriter sw = new StringWriter();
          PrintWriter pw = new PrintWriter(sw);
          String ret = null;
          try
            {
              TeldeTraObjectUtil.generateHTMLReport(viewDefFullName,
                                                          pw);
              ret = sw.toString();
            }
          catch (Exception e)
            {
              if (BusinessEditorLogger.isSevere())
                {
                  BusinessEditorLogger.severe("Unable to generate object report for "+
                                              viewDefFullName,
                                              e);
                }
                // The bundle message takes the object name as its only argument. The original
                // exception is kept only in the log.
                String msg =
                Helper.getResourceString(VIEW_BUNDLE,
                    "objectreport.error.CannotCreateReport",
                    new Object[]{viewDefFullName});
                throw new JboException(msg);
            }
          finally
            {
              // Runs on both the success and the failure path. On success, the text has already
              // been copied out of the StringWriter before the PrintWriter is closed.
              if (pw!=null)
                {
                  pw.close();
                }
            }
        return ret;
      }
  }
