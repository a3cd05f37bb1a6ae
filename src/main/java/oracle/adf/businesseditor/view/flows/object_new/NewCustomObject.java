package oracle.adf.businesseditor.view.flows.object_new;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import oracle.adf.businesseditor.view.util.BackingBeanBase;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adf.model.events.EventDispatcher;
import oracle.adf.share.mds.MDSTransContext;
import oracle.adf.share.mds.MDSTransManager;
import oracle.adf.share.mds.MDSTransResetListener;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.binding.OperationBinding;
import oracle.jbo.AttrValException;
import oracle.jbo.JboException;
import oracle.jbo.RowValException;
import oracle.jbo.TxnValException;
import oracle.jbo.uicli.binding.JUEventBinding;

/**
 * Managed bean for creating a new custom object or editing an existing
 * object.
 */
public class NewCustomObject extends BackingBeanBase implements MDSTransResetListener
  {
    private RichPanelGroupLayout messagesPanelGroupLayout;
    private DCBindingContainer bindingContainer;
    private String newVODefFullName;

    /**
     * Checks whether the given throwable, or any of the details of a
     * transaction/row level validation exception, is something other than an
     * attribute level validation error
     */
    private boolean containsExceptionOtherThanAttrLevelValidationErrors(
        Throwable throwable)
      {
        // Only JBO exceptions can count as inline-only; any other throwable falls through to the
        // final return and counts as "other".
        if (throwable instanceof JboException)
          {
            JboException jboex = (JboException)throwable;
            if (jboex instanceof AttrValException)
              return false;
            else if (jboex instanceof TxnValException||
                     jboex instanceof RowValException)
              {
                // A transaction or row exception with null or empty details also falls through and
                // counts as "other". Each detail is cast to Throwable.
                Object[] details = jboex.getDetails();
                if (details!=null&&details.length>0)
                  {
                    for (Object detailException : details)
                      {
                        // Recursive check: a single non-attribute detail, at any nesting depth,
                        // makes the whole exception count as "other".
                        if (containsExceptionOtherThanAttrLevelValidationErrors((Throwable)detailException))
                          return true;
                      }
                    // Reached only when every detail is attribute-level, so inline messages
                    // already cover them.
                    return false;
                  }
              }
          }
        return true;
      }

    /**
     * Check for occurrence of an exception other than attribute level
     * validation errors since occurrence of those are handled by inline
     * message display
     *
     * @return True if an exception other than attribute level validation errors
     *         occurred
     */
    public boolean isExceptionsOtherThanAttrLevelValidationErrorsOccurred()
      {
        BindingContext ctx = BindingContext.getCurrent();
        DCBindingContainer bc =
          (DCBindingContainer)ctx.getCurrentBindingsEntry();
        List errors = bc.getExceptionsList();
        // A null or empty exception list means nothing needs the messages panel, so the result is
        // false.
        if (errors!=null&&!errors.isEmpty())
          {
            Iterator it = errors.iterator();
            while (it.hasNext())
              {
                Throwable throwable = (Throwable)it.next();
                if (containsExceptionOtherThanAttrLevelValidationErrors(throwable))
                  return true;
              }
          }
        return false;
      }

    private String getViewDefFullName()
      {
        return (String)AdfFacesContext.getCurrentInstance().getPageFlowScope().get("viewDefFullName");
      }

    private String getApiName()
      {
        return (String)getAttributeBindingValue("ApiName");
      }

    private boolean isEditMode()
      {
        // Edit mode is inferred only from viewDefFullName being present in pageFlowScope; its
        // absence means a new object is being created.
        return getViewDefFullName()!=null;
      }

    /**
     * Action which invokes the
     * <b>finishNewCustomObjectFlow</b>/
     * <b>finishObjectEditFlow</b> operation, then
     * returns an outcome reflecting the success/failure of the operation
     *
     * @return <b>Finish</b> on success, else null
     */
    public String onClickOkButton()
      {
        BindingContext ctx = BindingContext.getCurrent();
        // Kept in a field so postSuccessfulFlush, which runs later from the MDS flush, can reach
        // the same binding container.
        bindingContainer =
            (DCBindingContainer)ctx.getCurrentBindingsEntry();
        // The listener is registered before the operation runs, and is registered even if the
        // operation then fails.
        MDSTransManager.addListener(this);
        String methodActivity =
            isEditMode()?
            "finishObjectEditFlow":
            "finishNewCustomObjectFlow";
        OperationBinding oper =
          getOperationBinding(methodActivity);
        // In create mode the result is stored below as the new object's full name.
        Object result = executeOperationBinding(oper);
        // A null outcome keeps the user on the page so the errors can be shown.
        if (hasErrors(oper))
          return null;
        else
          {
            Map pfs =
              AdfFacesContext.getCurrentInstance().getPageFlowScope();
            if (!isEditMode())
            {
            // Set only in create mode, so in edit mode newVODefFullName stays null and
            // postSuccessfulFlush publishes nothing.
            pfs.put("newVODefFullName", result);
            this.newVODefFullName = (String)result;
            }
            // The next step receives the existing name when editing and the newly created name
            // when creating.
            FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("viewDefFullNameArg",isEditMode()? pfs.get("viewDefFullName"):result);
            FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("operation",isEditMode()? "EditObject":"NewCustomObject");
            return "Finish";
          }
      }

    /**
     * @param messagesPanelGroupLayout RichPanelGroupLayout instance
     *                                 referencing
     *                                 <b>messagesPanelGroupLayout</b> component
     */
    public void setMessagesPanelGroupLayout(RichPanelGroupLayout messagesPanelGroupLayout)
      {
        this.messagesPanelGroupLayout = messagesPanelGroupLayout;
      }

    /**
     * @return RichPanelGroupLayout instance referencing
     *         <b>messagesPanelGroupLayout</b> component
     */
    public RichPanelGroupLayout getMessagesPanelGroupLayout()
      {
        return messagesPanelGroupLayout;
      }

    /**
     * Return the setting for MaximumObjectNameLength from BusinessEditorSettings
     * @return int value for the maximum object name length.
     */
    public int getMaxObjectNameLength()
    {
      return BusinessEditorSettings.getInstance().getMaximumObjectNameLength();
    }
    
    public Object getClientContext() {
      return null;
    }
    
    public void postFlushException(MDSTransContext mdsTransCon) {
    }
    
    public void postSuccessfulFlush(MDSTransContext mdsTransCon) {
     // publish the new object's name once the MDS changes are flushed
     if (newVODefFullName!=null) {
         JUEventBinding eventBind = (JUEventBinding)bindingContainer.get("eventPublishBinding");
         EventDispatcher dispatcher = bindingContainer.getEventDispatcher();
         // Queued events are processed at once rather than at a later lifecycle point.
         dispatcher.queueEvent(eventBind,newVODefFullName);
         dispatcher.processContextualEvents();
     }
    }

    private boolean isCustomObject()
      {
        // A null or non-Boolean attribute value counts as not custom.
        return Boolean.TRUE.equals(
                   getAttributeBindingValue("IsCustomObject"));
      }

    public boolean isRenderCustomObjectProperty()
      {
        // Shown only for custom objects whose API name is not under enforced limited edit.
        return isCustomObject()&&
               !BusinessEditorSettingsHelper.isEnforceLimitedEdit(getApiName());
      }
  }
