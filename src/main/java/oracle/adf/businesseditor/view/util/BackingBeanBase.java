package oracle.adf.businesseditor.view.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import oracle.adf.businesseditor.alloc.util.ExceptionHelper;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.util.ValueWrapper;
import oracle.adf.model.BindingContext;
import oracle.adf.model.OperationParameter;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCInvokeMethod;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.share.ADFContext;
import oracle.adf.share.exception.PageFlowScopeException;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.MDSTransContext;
import oracle.adf.share.mds.MDSTransManager;
import oracle.adf.share.mds.MDSTransResetListener;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adfinternal.businesseditor.i18n.polyglot.Polyglot;
import oracle.adfinternal.businesseditor.i18n.polyglot.PolyglotFactory;
import oracle.adfinternal.businesseditor.i18n.polyglot.PolyglotSetup;
import oracle.binding.AttributeBinding;
import oracle.binding.OperationBinding;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;
import oracle.jbo.uicli.binding.JUEventBinding;

/**
 * 
 * <code>BackingBeanBase</code> is a utility class that all business editor view 
 * layer backing beans should extend
 * 
 */
// tag::klass[]
public abstract class BackingBeanBase {

    /**
     * Created from getClass(), so log entries are attributed to the concrete subclass rather than
     * to this base class.
     */
    private final ADFLogger logger = ADFLogger.createADFLogger(getClass());

    /**
     * Page flow scope key; only a Boolean stored under it overrides the settings default.
     */
    private static final String ALLOW_COND_UP_ON_STD_PARAM = "allowConditionalUpdateableOnStandardAttribute";
    public static final String VIEW_BUNDLE = "oracle.adf.businesseditor.view.ViewControllerBundle";

    /**
     * Creates a new instance
     * <p>
     * It also installs support for internationalization (i18n) annotation (@PolyglotSetup).
     */
    protected BackingBeanBase() {
        // Fills this instance's @PolyglotSetup fields. It runs in the constructor so the message
        // getters below can use them as soon as the bean exists.
        PolyglotFactory factory = new PolyglotFactory(VIEW_BUNDLE);
        factory.process(this);        
    }
    
    /**
     * Execute a given operation binding.
     * @param oper The operation binding to execute
     * @return The result of the operation execution
     */
    protected Object executeOperationBinding(OperationBinding oper) {
        
        // Operations without invoke-method info skip parameter handling and are executed as they
        // are.
        DCInvokeMethod method = (DCInvokeMethod)oper.getOperationInfo();
        if(method != null) {
            OperationParameter[] params = method.getParameters();
            if(params != null && params.length > 0) {
                Map map = oper.getParamsMap();
                Object[] values = 
                    method.fetchParameterValues(BindingContext.getCurrent(), map);
                
                // A count mismatch is only logged; execution still goes ahead.
                if((values == null || values.length != params.length)
                    && logger.isSevere()) {
                    logger.severe("Could not set the parameter required to properly execute operation " + oper.getName());
                }
                // Values are copied by position only into an empty map, so parameters the caller
                // already set are never overwritten, and only when there is one for each parameter.
                if(map != null && map.isEmpty() && values != null && values.length >= params.length) {
                    for (int i = 0; i < params.length; i++) {
                        map.put(params[i].getName(), values[i]);
                    }
                }
            }
        }
        
        // Add a listener to MDS transaction to listen to exceptions triggered during flush
        MDSTransManager.addListener(new BackingBeanMDSTransListener());
        // The listener is registered before execute, so a flush failure raised during execution
        // reaches it.
        Object result = oper.execute();
        List exceptionList;
        // Container exceptions take precedence; the operation's own errors are handled only when
        // the container reports none.
        if((exceptionList = getBindings().getExceptionsList()) != null && 
           !exceptionList.isEmpty()) {
            handleOperationExceptions(exceptionList, oper.getName());
        } else if((exceptionList = oper.getErrors()) != null && !exceptionList.isEmpty()) {
            handleOperationExceptions(exceptionList, oper.getName());
        }
        return result;
    }
    
    /**
     * Every listed exception is passed to handleError; finest logging adds a severe entry carrying
     * the exception.
     */
    private void handleOperationExceptions(List exceptions, String operationName) {
        for (Object thrown : exceptions) {
            // Extend with additional information any time finest logging is enabled
            if(logger.isFinest()) {
                logger.severe("Error while trying to execute operation binding " + operationName, thrown);
            }
            // Each element of the list is assumed to be a Throwable.
            handleError((Throwable)thrown);
        }
    }
    
    /**
     * Execute a binding operation by its name.
     * @param name The operation binding to retrieve and execute
     * @return The result of the operation execution
     */
    protected Object executeOperationBinding(String name) {
        return executeOperationBinding(getOperationBinding(name));        
    }
    
    /**
     * Execute a binding operation whose name is given.
     * @param name The operation binding to retrieve and execute
     * @return true if the operation executed without errors; false otherwise
     */
    protected boolean executeOperationBindingAndAssertNoErrors(String name) {

        OperationBinding oper = getOperationBinding(name);
        executeOperationBinding(oper);
        // The result also reflects any pending MDS transaction exception, not just the operation's
        // own errors.
        return !hasErrors(oper);        
    }
    
    /**
     * Determines if a given operation binding execution raised any exceptions or a persistence condition has surfaced
     * during transaction flush.
     * @param oper The executed OperationBinding
     * @return true if the operation executes with exceptions or a persistence error has been detected; false otherwise
     */
    protected boolean hasErrors(OperationBinding oper) {
        // True when an MDS exception is pending even if the operation itself reported no errors.
        return !oper.getErrors().isEmpty() ||
               MDSTransManager.hasException();
    }
    
    
    /**
     * Retrieve a named method action binding for the data control corresponding bindings container
     * @param name The name of the method action binding
     * @return the resolved operation binding
     */
    protected OperationBinding getOperationBinding(String name) {
        return getBindings().getOperationBinding(name);
    }

    /**
     * Return the binding container for the current bindings entry.
     * @return DCBindingContainer instance
     */
    protected static DCBindingContainer getBindings() {
        // Requires a current BindingContext; the current bindings entry is cast to
        // DCBindingContainer.
        return (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
    }
    

    /**
     * Clear the internal information relative to a given iterator binding.
     * @param iterBindingName The name of the iteratorBinding 
     */
    protected void clearIteratorBinding(String iterBindingName) {
        DCBindingContainer bindings = getBindings();
        if(bindings != null) {
            DCIteratorBinding iterBinding = bindings.findIteratorBinding(iterBindingName);
            if(iterBinding != null) {
                // The early return skips the warning. The warning is logged only when the
                // container or the iterator cannot be found.
                iterBinding.clearForRecreate();
                return;
            }
        }
        if(logger.isWarning()) {
            logger.warning("Could not find iterator binding " + iterBindingName + " to clear.");
        }
    }


    /**
     * Record a persistence exception in the page flow scope when the error should prevent continuing.
     * @param error the error to handle
     */
    protected void handleError(Throwable error) {
        // Non-Exception throwables always set the flag; Exceptions set it only when
        // ExceptionHelper says they prevent continuing.
        if (!(error instanceof Exception) || 
            ExceptionHelper.shouldPreventContinuing((Exception)error)) {
            Map pageFlowScope = getPageFlowScope(logger);
            if(pageFlowScope != null) {
                // Replaces any value under this key, including the flag wrapper a transaction
                // listener placed there.
                pageFlowScope.put("persistenceExceptionOccurred", new ValueWrapper(true));
            }
        }
    }
    
    /**
     * Retrieves the pageFlow scope from the current AdfContext.
     *
     * @param logger {@code ADFLogger} passed in from the derived class
     *
     * @return a possibly null {@code Map} object with the available pageFlow attributes
     */
    protected static Map<String, Object> getPageFlowScope(ADFLogger logger) {
        // The returned map is null whenever PageFlowScopeException is thrown, so callers must
        // check for null.
        ADFContext adf=ADFContext.findCurrent();
        Map<String, Object> pageFlowScope = null;
        
        try {
           pageFlowScope = adf.getPageFlowScope();
        } catch (PageFlowScopeException pfse) {
           // Uses the caller's logger so the warning is attributed to the caller.
           logger.warning("Could not obtain a valid pageFlow scope map from current ADFContext.");
        }
        
        
        return pageFlowScope;
    }

    /**
     * Retrieves the session scope from the current ADFContext.
     *
     * @return a possibly null {@code Map} object with the available session attributes
     */
    protected static Map getSessionScope() {
        return ADFContext.getCurrent().getSessionScope();
    }
    
    /**
     * Publish an event on a given binding container.
     * <p>
     * Simply publishing the event doesn't get the job done: the event binding need to be acquired and queued.
     * The event dispatcher needs then to be told to process contextual events, otherwise the event is simply queued up.
     * @param bc The target binding container
     * @param eventName The event to publish.
     * @param payload An arbitrary object to pass as payload of the event in question
     */
    protected void publishEvent(DCBindingContainer bc, 
                                String eventName,
                                Object payload) {
        // eventName must resolve to an event binding in bc. Both calls are needed, because without
        // the second the event stays queued.
        JUEventBinding eventBinding = (JUEventBinding)bc.get(eventName);
        bc.getEventDispatcher().queueEvent(eventBinding, payload);        
        bc.getEventDispatcher().processContextualEvents();
    }
    
    
    /**
     * A utility class used internally by the backing bean class to obtain
     * notification on ADF Model Persistence operations when an exception has occurred during MDSTransaction flush.
     */
    // tag::static-inner[]
    private static final class BackingBeanMDSTransListener implements MDSTransResetListener
    {
        /**
         * Static, because the listener is a static nested class with no access to the enclosing
         * bean's logger.
         */
        private static final ADFLogger logger = ADFLogger.createADFLogger(BackingBeanMDSTransListener.class);
        private final DCBindingContainer binding;
        private final AtomicBoolean persistenceErrorFlag = new AtomicBoolean(false);
        
        /**
         * Captures the container current at registration. It then puts a fresh false flag under
         * the same key handleError uses, so each execution starts with a cleared flag.
         */
        private BackingBeanMDSTransListener() {
            binding = getBindings();
            Map pageFlowScope = getPageFlowScope(logger);
            if(pageFlowScope != null) {
                pageFlowScope.put("persistenceExceptionOccurred",
                                      new ValueWrapper(persistenceErrorFlag));                
            }
        }
        
        public void postFlushException(MDSTransContext mdsTransCon) {
            Exception error = mdsTransCon.getException();
            // Only errors that prevent continuing set the flag; the page reads it through the
            // wrapper placed in the constructor.
            if(ExceptionHelper.shouldPreventContinuing(error)) {
                persistenceErrorFlag.set(true);
            }
            // A JboException is handed to the captured container, so it shows up in that
            // container's exception list.
            if(binding != null && error instanceof JboException) {
                 binding.processException((JboException)error);
            }
        }
        
        /**
         * Exposes the binding container captured at construction.
         */
        public Object getClientContext() {
            return binding;
        }
        
        public void postSuccessfulFlush(MDSTransContext mdsTransCon) {
            // No-op
        }
    }
    // end::static-inner[]
    /**
     * Retrieves whether or not conditional updateable for standard fields can be enabled
     *
     * @return boolean if {@code allowConditionalUpdateableOnStandardAttribute} is true. If that parameter
     * is not available, the {@code BusinessEditorSettings.isConditionalUpdateableOnStandardFieldsAllowed()}
     * is evaluated instead.
     */
    public boolean isAllowConditionalUpdateableForStandardFields() {
        // Only a Boolean counts; a missing value or a value of any other type, or no page flow
        // scope, falls through to the settings.
        Map<String, Object> pageFlowScope = getPageFlowScope(logger);
        Object val = pageFlowScope != null ? pageFlowScope.get(ALLOW_COND_UP_ON_STD_PARAM) : null;
        if (val instanceof Boolean) {
          return Boolean.TRUE.equals(val); 
        }
        // Perform final evaluation by querying the business editor settings.
        return BusinessEditorSettings.getInstance().isConditionalUpdateableOnStandardFieldsAllowed();
    }

    /**
     * Determine if the application can enforce sandbox guarantees.
     * 
     * @return true or false based on whether or not guaranteed sandboxing is possible.
     */
    public boolean isSandboxRequirementMet() {
        return Helper.validateSandboxEnforcement();
    }     

    /**
     * Return the current row (framework Row) for a given table binding whose data is persisted in a tree binding
     * (JUCtrlHierNodeBinding) structure.
     * @param table The RichTable JSF component to acquire the current corresponding row for
     */
    // tag::get-current-row[]
    protected Row getCurrentRow(RichTable table) {
        // Assumes the table's selected row data is a JUCtrlHierNodeBinding; returns null when
        // nothing is selected.
        JUCtrlHierNodeBinding node = (JUCtrlHierNodeBinding)table.getSelectedRowData();
        return node != null ? node.getRow() : null;
    }
    // end::get-current-row[]

    protected Row getCurrentRow(String iterBindingName) {
        // Returns null when no iterator with that name exists.
        DCIteratorBinding iter = getBindings().findIteratorBinding(iterBindingName);
        return iter != null ? iter.getCurrentRow() : null;
    }

    // tag::pick-up-attrb-value[]
    protected Object getAttributeBindingValue(String name) {
        // The name must resolve to an AttributeBinding, or the cast fails.
        return ((AttributeBinding)getBindings().get(name)).getInputValue();
    }
    // end::pick-up-attrb-value[]

    /**
     * Return the internalized message for when sandbox guarantees are unavailable.
     * @return the globalized i18n message
     */
    public String getSandboxRequiredMessage() {
        return sandboxRequired.getLocalizedMessage();
    }

    /**
     * A map delegate that provides a indexed accessor used to acquire an appropriate Message for an EL call on the page.<br>
     * If sandbox requirements can be met the expression argument key is used as the i18n resource bundle key
     * used to produce a suitable localized message. If sandbox guarantees cannot be met the EL argument is ignored.
     * <p>
     * Used for e.g.: #{bindings.Label.attrs.shortDesc[backing.textOrSandboxRequired['modal.saveprompt.sure']]}
     */
    protected static final Map<String, String> textOrSandboxRequired = new HashMap<String, String>(1) {    
    // Only get is overridden. The map holds no entries, and every lookup builds its message on
    // demand.
    @Override
    public String get(Object key) {
        // When sandbox enforcement fails, the key is ignored and the same message is returned for
        // every key.
        if (!Helper.validateSandboxEnforcement()) {
            return BackingBeanBase.sandboxRequired.getLocalizedMessage();
        }
        if (key instanceof String) {    
            return PolyglotFactory.create(VIEW_BUNDLE, (String)key).getLocalizedMessage();
        } else {
            // Non-String keys produce null.
            return null;
        }
    }
    };


    // Utility polyglot hooks used to drive some i18n-ed messages and condition messages.    
    @PolyglotSetup(value="generic.state.deprecated", cache=true)
    private Polyglot objStateDeprecated;
    /**
     * cache=true, like the other instance hooks here. The static sandboxRequired below omits it.
     */
    @PolyglotSetup(value="generic.state.active", cache=true)
    private Polyglot objStateActive;
    @PolyglotSetup(value="generic.text.Open", cache=true)
    protected Polyglot labelOpen;
    @PolyglotSetup(value="generic.text.Edit", cache=true)
    protected Polyglot labelEdit;
    /**
     * Static, so all beans and textOrSandboxRequired share one instance.
     */
    @PolyglotSetup("generic.sandboxRequired.shortDesc")
    protected static Polyglot sandboxRequired;
    
    /**
     * Retrieve the localized current object state for object in the process of being edited.
     * @return either the i18n-ed message for Deprecated or Active
     */

    public String getObjectStateStamp() {
          // Shows Active unless the object is deprecated.
          return !isObjectDeprecated() ? 
                     objStateActive.getLocalizedMessage() : 
                     objStateDeprecated.getLocalizedMessage();
    }

    /**
     * Retrieve the primary action verb to use when performing user actions (open or edit).
     * @return the i18n-ed message corresponding either to Edit or Open
     */
    public String getSelectedActionLabel() {
        // Edit only when the sandbox requirement is met and the object is not deprecated;
        // otherwise Open.
        return (isSandboxRequirementMet() && !isObjectDeprecated()) ? labelEdit.getLocalizedMessage() : labelOpen.getLocalizedMessage();
    }     
    
    /**
     * Determine if the object under edit is deprecated
     * @return true if it is deprecated, false otherwise
     */
    public boolean isObjectDeprecated() {  
      Map<String, Object> flowScope = getPageFlowScope(logger);
      // False when there is no page flow scope. The viewDefFullName entry is cast to String.
      return flowScope != null ? Helper.isObjectDeprecated((String)flowScope.get("viewDefFullName")) : false;
    }
    
    /**
     * Determine if deprecation for displays is enabled or not.
     * @return true is deprecation is enabled, false otherwise
     */
    public boolean isDeprecationEnabled() {
       return BusinessEditorSettings.getInstance().deprecationEnabled();
    }
    
    /**
     * Return a map that contains a in-place delegate. It switches between a regular message
     * and a sandbox error message depending on whether sandbox guarantees can be met.
     */
    public Map<String, String> getTextOrSandboxRequired() {
        // Returns the single static map that all beans share.
        return textOrSandboxRequired;
    }
    
}
// end::klass[]
