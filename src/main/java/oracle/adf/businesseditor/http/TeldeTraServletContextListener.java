package oracle.adf.businesseditor.http;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import oracle.adf.businesseditor.alloc.AllocationManager;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.model.businesseditor.settings.InvalidBusinessEditorConfigurationException;
import oracle.adf.share.ADFContext;
import oracle.adf.share.http.ServletADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;

public class TeldeTraServletContextListener implements ServletContextListener {
  private static final ADFLogger LOGGER = BusinessEditorLogger.createStandaloneLogger(BusinessEditorLogger.FunctionalArea.Global);

  public TeldeTraServletContextListener() {
    super();
  }

  /**
   * Initialize Business Editor Allocation Manager.
   *
   * @param servletContextEvent the context event
   */
  public void contextInitialized(ServletContextEvent servletContextEvent) {
    // Any context already bound to the thread is saved so the finally block can restore it. The
    // saved value is null when there is none.
    ADFContext originalADFContext = ADFContext.hasCurrent() ? ADFContext.getCurrent() : null;
    // Binds a thread ADF context for the singletons created below. Request and response are null
    // because none exists at startup.
    ServletADFContext.initThreadContext(servletContextEvent.getServletContext(), null, null);

    // Only an invalid configuration fails context startup. Any other exception lets deployment
    // continue.
    try {
      //create an instance of the allocation manager
      AllocationManager.getInstance();

      //create an instance of the Business Editor settings
      BusinessEditorSettings.getInstance();
      // Validation runs only after getInstance has created the settings.
      BusinessEditorSettings.validate();
    } catch (InvalidBusinessEditorConfigurationException exnConfiguration) {
      //severe logging for an invalid configuration
      if (LOGGER.isSevere()) {
        LOGGER.severe(exnConfiguration);
      }

      //rethrow the exception
      throw exnConfiguration;
    } catch (Exception exnIgnore) {
      //any other error is only logged as a warning
      if (LOGGER.isWarning()) {
        LOGGER.warning(exnIgnore);
      }
    } finally {
      //restore the original ADF context
      ADFContext.resetADFContext(originalADFContext);
    }
  }

  /**
   * Does nothing.
   *
   * @param servletContextEvent the context event
   */
  public void contextDestroyed(ServletContextEvent servletContextEvent) {
  }
}
