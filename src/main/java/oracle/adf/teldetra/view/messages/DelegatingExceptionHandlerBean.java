package oracle.adf.teldetra.view.messages;

import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.el.ELException;
import javax.el.MethodNotFoundException;
import javax.faces.FacesException;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import oracle.adf.teldetra.view.util.EL;
import oracle.adf.controller.ControllerContext;
import oracle.adf.model.binding.DCErrorHandlerImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.javatools.resourcebundle.BundleFactory;
import oracle.jbo.JboException;
import oracle.jbo.JboWarning;
import oracle.jbo.ValidationException;

/**
 * A handler for popup exception messages that can either delegate the call to
 * a caller-provided exception handler, or fall back to displaying the messages
 * in the Business Editor.
 */
public class DelegatingExceptionHandlerBean extends DCErrorHandlerImpl
{
    // This class tries to delegate the "showPopup()" error handling to the
    // user's own exception handler bean, whose bean and method names are
    // taken from the Business Editor settings.
    //
    // If the user's handler is not available or cannot be called, the
    // "fallback" popup exception display mechanism implemented here is used.
    
    private static final Class[] NO_ARGS_TYPES = new Class[0];
    /**
     * Empty argument arrays for EL.invokeMethod, so the user's handler method must take no
     * parameters. They are shared safely because a zero-length array has no elements to change.
     */
    private static final Object[] NO_ARGS_VALS = new Object[0];
    private static final String EL_EXPR_PREFIX = "#{";
    private static final String EL_EXPR_SUFFIX = "}";
    private static final String DOT = ".";

    public DelegatingExceptionHandlerBean()
    {
        this(false);
    }
    
    public DelegatingExceptionHandlerBean(boolean suppressRollback)
    {
        super(suppressRollback);
    }
    
    /**
     * Builds a value expression for the bean itself; for example, "errorBean" gives
     * "#{errorBean}".
     */
    private String beanExpr(String beanName)
    {
        return EL_EXPR_PREFIX + beanName + EL_EXPR_SUFFIX;
    }

    /**
     * Builds a method expression; for example, "errorBean" and "show" give "#{errorBean.show}".
     * Both names are inserted exactly as configured.
     */
    private String beanExpr(String beanName, String methodName)
    {
        return EL_EXPR_PREFIX + beanName + DOT + methodName + EL_EXPR_SUFFIX;
    }
    
    /**
     * Delegates the handling of the current ViewPort exception to the user's
     * own exception handler, if one has been provided, otherwise falls back
     * to our normal way of handling the exception.
     */
    public void delegateOrShowFallbackPopup()
    {
        // Stays true unless the user's method is invoked without throwing. Every failed step
        // leaves it set, so the fallback popup runs.
        boolean fallback = true;
        String beanName = BusinessEditorSettings.getInstance()
            .getShowPopupExceptionHandlerBeanName();
        String methodName = BusinessEditorSettings.getInstance()
            .getShowPopupExceptionHandlerMethodName();
        if (beanName == null)
        {
            showPopupFallback();
        }
        else
        {
            // User wants to use his own handler for the exception. If he
            // really has provided a managed bean name, do we really have
            // a jsp page with the managed bean configured? 
            Object obj = null;
            // Lookup failures are swallowed, so they end in the "not found" branch below instead
            // of escaping from error handling.
            try
            {
                // See if we can get a reference to the bean
                obj = EL.get(beanExpr(beanName));
            }
            catch (FacesException fex)
            {
                // Ignore it here
            }
            catch (ELException elex)
            {
                // Ignore it here
            }
            if (obj != null)
            {
                // Yes, the bean is available. Is method name specified?
                if (methodName != null)
                {
                    // Yes, method name is specified. Try to invoke the method
                    // on the managed bean.                           
                    try
                    {
                        // Only MethodNotFoundException is caught here. Any other exception from
                        // the user's method propagates to the caller, and the fallback is not
                        // shown.
                        EL.invokeMethod(beanExpr(beanName, methodName),
                            NO_ARGS_TYPES, NO_ARGS_VALS);
                        
                        // Method successfully called, we don't have to do
                        // the fallback
                        fallback = false;
                    }
                    catch (MethodNotFoundException mex)
                    {
                        // Method not found
                        if (BusinessEditorLogger.isWarning())
                        {
                            BusinessEditorLogger.warning("void method " 
                                + methodName + "() not found on managed bean '" 
                                + beanName + "', using fallback exception handler");
                        }
                    }
                }
                else
                {
                    // Managed bean found, but method name not specified. What
                    // can we do?
                    if (BusinessEditorLogger.isWarning())
                    {
                        BusinessEditorLogger.warning(
                            "Exception handler bean found, but method name is null, using fallback exception handler");
                    }
                }
            }
            else
            {
                // The managed bean name couldn't be found. Nothing we can do,
                // log a warning.
                if (BusinessEditorLogger.isWarning())
                {
                    BusinessEditorLogger.warning("Exception handler bean '" +
                        beanName + "' not found, using fallback exception handler");
                }
            }
            
            if (fallback)
            {
                // If we ended up here, then either the managed bean wasn't
                // available, or we could not call it's exception handling
                // method
                showPopupFallback();
            }
        }
    }
    
    private void showPopupFallback()
    {
        final ControllerContext cc = ControllerContext.getInstance();
        final FacesContext fc      = FacesContext.getCurrentInstance();

        try
        {
            // Any RuntimeException from here up to renderResponse ends in the generic SYSTEM_ERROR
            // message below. A null exception is one example.
            final Exception ex = cc.getCurrentViewPort().getExceptionData();            
            // Starts one level down when a cause exists, otherwise at the stored exception itself.
            Throwable cause = ex.getCause();
            if (cause == null)
            {
                cause = ex;
            }
            // Walks the cause chain until a display-only exception is found or the chain ends. The
            // exception reached is the one whose text is shown.
            while (!isDisplayOnlyException(cause) && cause.getCause() != null)
                cause = cause.getCause();
            
            if (isDisplayOnlyException(cause))
            {
                String messageText = getDisplayMessage(null, (Exception) cause);
                // A null or empty display message adds nothing to the page.
                if (!(messageText == null || messageText.length() == 0))
                {
                    FacesMessage facesMessage =
                        new FacesMessage(FacesMessage.SEVERITY_ERROR, messageText, null);
                    fc.addMessage(null, facesMessage);
                }
  
                // Adds one more message per entry from getBundledExceptions after the first, which
                // is the cause itself, followed by its flattened details.
                if (cause instanceof JboException)
                {
                    List<Throwable> bundledExceptions = getBundledExceptions((JboException) cause);
                    for (Throwable bundledException : bundledExceptions.subList(1, bundledExceptions.size()))
                    {
                        messageText = getDisplayMessage(null, (Exception) bundledException);
                        if (!(messageText == null || messageText.length() == 0))
                        {
                            FacesMessage facesMessage =
                                new FacesMessage(FacesMessage.SEVERITY_ERROR, messageText, null);
                            fc.addMessage(null, facesMessage);
                        }
                    }
                }
            }
            else
            {
                if (cause instanceof JboException)
                {
                    JboException jboEx = (JboException) cause;            
                    // Turns off appended codes, so getMessage() below gives the text to show.
                    jboEx.setAppendCodes(false);
                }
                String errorMessageText = cause.getMessage();
                // Falls back to the class name, for example "java.lang.NullPointerException", so
                // the message is never empty.
                if (errorMessageText == null || errorMessageText.length() == 0)
                {
                    // No messagetext available, use the name of the class
                    errorMessageText = cause.getClass().getName();
                }

                FacesMessage facesMessage =
                    new FacesMessage(FacesMessage.SEVERITY_ERROR, errorMessageText, null);
                fc.addMessage(null, facesMessage);
            }
            // Skips the remaining JSF lifecycle phases so the page renders with the messages just
            // added.
            fc.renderResponse();
        }
        catch (RuntimeException re)
        {
            // The text comes from the view controller bundle under the key SYSTEM_ERROR.
            // renderResponse is not called on this path.
            ResourceBundle exceptionMessages =
                BundleFactory.getBundle("oracle.adf.teldetra.view.ViewControllerBundle");
            final String sysErrMessageText =
                exceptionMessages.getString("SYSTEM_ERROR");

            FacesMessage facesMessage = new FacesMessage(FacesMessage.SEVERITY_ERROR,
                sysErrMessageText, null);
            FacesContext.getCurrentInstance().addMessage(null, facesMessage);
        }
    }

    /**
     * Returns the raw message of the current view port exception, without the cause walk or code
     * handling of the fallback. Null exception data gives a NullPointerException.
     */
    public String getErrorMessage()
    {
        final ControllerContext cc = ControllerContext.getInstance();
        final Exception ex = cc.getCurrentViewPort().getExceptionData();
        
        return ex.getMessage();
    }

    // Returns a list of the basic exceptions that compose this jboException
    private List<Throwable> getBundledExceptions(JboException jboe)
    {
        // Save all exceptions in a list
        List<Throwable> bundledExceptions = new Vector<Throwable>();
        // Flattens a JboException tree depth-first: first the exception itself, then its non-Jbo
        // details, with nested JboExceptions expanded in place. A null argument gives an empty
        // list.
        if (jboe != null)
        {
            bundledExceptions.add(jboe);
          
            Throwable[] details = jboe.getExceptions();
            if (details != null)
            {
                for(Throwable detail : jboe.getExceptions())
                {
                    if (detail instanceof JboException)
                    {
                        List<Throwable> detailChildren =
                            getBundledExceptions((JboException) detail);
                        if (detailChildren.size() > 0)
                        {
                            bundledExceptions.addAll(getBundledExceptions((JboException) detail));
                        }
                    }
                    else
                    {
                        // Found a basic exception, save it
                        bundledExceptions.add(detail);
                    }
                }
            }
        }
        return bundledExceptions;        
    }

    // Checks if this throwable is a display-only exception
    private boolean isDisplayOnlyException(Throwable ex)
    {
        // A JboWarning is display-only when its severity is non-zero, or when its class is exactly
        // JboWarning rather than a subclass. A ValidationException always is.
        if (ex instanceof JboWarning && ((JboWarning) ex).getSeverity() != 0)
            return true;
        if (ex instanceof ValidationException)
            return true;
        if (ex.getClass() == JboWarning.class)
            return true;

        if (ex instanceof JboException)
        {
            final JboException jboe = (JboException) ex;
            // When skipException accepts the exception, the result depends on its children: it is
            // display-only only if every sub-exception is, checked recursively. An empty array
            // gives true.
            if (skipException(jboe))
            {
                final Throwable[] ths = jboe.getExceptions();
                for (Throwable th : ths)
                    if (!isDisplayOnlyException(th))
                        return false; // one of the sub-exceptions is a real exception
                return true;
            }
        }
        
        return false;
    }
}
