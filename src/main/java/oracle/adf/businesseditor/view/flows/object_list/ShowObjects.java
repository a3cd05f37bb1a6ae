package oracle.adf.businesseditor.view.flows.object_list;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.syscatext.views.PublishedViewObjectDefinitionRowImpl;
import oracle.adf.businesseditor.view.util.BackingBeanBase;
import oracle.adf.businesseditor.view.util.TeldeTraObjectUtil;
import oracle.adf.businesseditor.view.util.EL;
import oracle.adf.controller.ControllerContext;
import oracle.adf.controller.TaskFlowId;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.share.ADFContext;
import oracle.adf.share.http.ServletADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.fragment.RichRegion;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.PopupCanceledEvent;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.event.RegionNavigationEvent;
import oracle.adfinternal.businesseditor.i18n.polyglot.Polyglot;
import oracle.adfinternal.businesseditor.i18n.polyglot.PolyglotSetup;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;
import oracle.adfinternal.businesseditor.util.Feature;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlSearchBinding;
import oracle.jbo.Key;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;

import org.apache.myfaces.trinidad.event.ReturnEvent;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;

/**
 *  This is the ShowObjects Backing Bean for the object list.
 */
public final class ShowObjects extends BackingBeanBase {
    
    private final ADFLogger logger = ADFLogger.createADFLogger(getClass()); 

    private static final String NEW_VO_DEF_FULLNAME = "newVODefFullName";
    private static final String OBJECT_TYPE_FILTER = "objectTypeFilter";
    private static final String OBJECT_STATE_FILTER = "objectStateFilter";
    // session scoped filter attributes. Do not change!
    private static final String BUSINESS_EDITOR_OBJECT_TYPE_FILTER =
        "adfmTeldeTraObjectTypeFilter";
    private static final String BUSINESS_EDITOR_OBJECT_STATE_FILTER =
        "adfmTeldeTraObjectStateFilter";
    // possible values for filter attributes. Do not change!
    private static final String SHOWONLY_TYPE_ALL = "ALL";
    private static final String SHOWONLY_TYPE_CHILD = "CHILD";
    private static final String SHOWONLY_TYPE_CUSTOM = "CUSTOM";
    private static final String SHOWONLY_TYPE_STANDARD = "STANDARD";
    private static final String DEPRECATED_STATE_ACTIVE = "ACTIVE";
    private static final String DEPRECATED_STATE_DEPRECATED = "DEPRECATED";

    /*
     *  Polyglot Messages
     */

    @PolyglotSetup(key = "flows.object-list.showObjects.deprecate.confirm.DefaultMessage")
    private Polyglot defaultConfirmDeprecateMsg;

    @PolyglotSetup(key = "flows.object-list.showObjects.activate.confirm.DefaultMessage")
    private Polyglot defaultConfirmActivateMsg;
    
    @PolyglotSetup(key = "flows.object-list.showObjects.openSelectedShortDesc")
    private Polyglot openSelectedShortDesc;
    
    @PolyglotSetup(key = "flows.object-list.showObjects.editSelectedShortDesc")
    private Polyglot editSelectedShortDesc;
    
    @PolyglotSetup(key = "flows.object-list.showObjects.openSelectedLinkShortDesc")
    private Polyglot openSelectedLinkShortDesc;
    
    @PolyglotSetup(key = "flows.object-list.showObjects.editSelectedLinkShortDesc")
    private Polyglot editSelectedLinkShortDesc;
    
    @PolyglotSetup(key = "flows.object-list.showObjects.openBusLogic")
    private Polyglot buttonOpenEditLogic;
    
    @PolyglotSetup(key = "flows.object-list.showObjects.openBusLogicShortDesc")
    private Polyglot openBusLogicShortDesc;
    
    @PolyglotSetup(key = "flows.object-list.showObjects.actions.OpenEditObject")
    private Polyglot actionMenuOpenEditObject;
    
    @PolyglotSetup(key = "flows.object-list.showObjects.actions.OpenEditLogic")
    private Polyglot actionMenuOpenEditLogic;
    
    /**
     * Returns a map that we can ask if a row's custom vo def full name allows definition of business logic.
     *
     */
    private static final Map<String, Boolean> allowsBusinessLogic =
        new HashMap<String, Boolean>(1) {
        // The map never holds entries; get is computed per key, so EL lookups like
        // allowsBusinessLogic[name] call Helper each time. A non-String key, including null, gives
        // FALSE.
        @Override
        public Boolean get(Object key) {
            if (key instanceof String) {
                return Helper.allowsBusinessLogic((String)key);
            } else {
                return Boolean.FALSE;
            }
        }
    };
    
    /**
     * Returns a map that we can ask if a row's custom vo def full name allows definition of child objects.
     *
     */
    private static final Map<String, Boolean> allowsChildObjects =
        new HashMap<String, Boolean>(1) {
        // Same computed-lookup map as allowsBusinessLogic, but asking Helper whether child objects
        // are allowed.
        @Override
        public Boolean get(Object key) {
            if (key instanceof String) {
                return Helper.allowsChildObject((String)key);
            } else {
                return Boolean.FALSE;
            }
        }
    };
    
    public Map getAllowsChildObjects() {
        return allowsChildObjects;
    }
    
    
    /**
     * Are we supposed to show the business logic button?
     */
    public boolean isDisplayBusinessLogicButtonInObjectList() {
        return BusinessEditorSettings.getInstance().isDisplayBusinessLogicButtonInObjectList();
    }
    
    /**
     * Are we supposed to show the create child object button?
     */
    public boolean isDisplayCreateChildButtonInObjectList() {
        return BusinessEditorSettings.getInstance().isDisplayCreateChildButtonInObjectList();
    }
    
    /**
     * Should we be showing the Test button in the object list?
     */
    public boolean isDisplayTestButtonInObjectList() {
        return BusinessEditorSettings.getInstance().isDisplayTestButtonInObjectList();
    }
    
    public void onReturnFromAddorEditLookupType(ReturnEvent returnEvent) {
        executeOperationBinding("restoreRowCurrencyLookupTypes");
        AdfFacesContext.getCurrentInstance().addPartialTarget(getTable());
    }
    
    /**
     * Sets the rich table component
     * 
     * @param table the rich table component
     */
    public void setTable(RichTable table) {
        this.table = table;
    }

    /**
     * Gets the rich table component
     *
     * @return the rich table component
     */
    public RichTable getTable() {
        return table;
    }
    
    /**
     * Returns a map that we can ask if a row's custom vo def full name allows definition of business logic.
     *
     */
    public Map getAllowsBusinessLogic() {
        return allowsBusinessLogic;
    }

    private ViewCriteria getViewCriteriaForSearchBinding() {
        FacesCtrlSearchBinding fcsb =
            (FacesCtrlSearchBinding)EL.get("#{bindings.ImplicitViewCriteriaQuery}");
        return JUSearchBindingCustomizer.getViewCriteria(fcsb, "__ImplicitViewCriteria__");
    }

    public void onQueryListener(QueryEvent queryEvent) {
        // Make the implicit view criteria search case insensitive before processing the query.

        ViewCriteria vc = getViewCriteriaForSearchBinding();
        // Every item of every criteria row gets upper-cased columns, which makes the implicit
        // search case insensitive. reset() puts the iterator before the first row so none is
        // skipped.
        if (vc != null) {
            vc.reset();
            while (vc.hasNext()) {
                ViewCriteriaRow vcr = (ViewCriteriaRow)vc.next();
                List<ViewCriteriaItem> vcis = vcr.getCriteriaItems();
                if (vcis != null && vcis.size() > 0) {
                    for (ViewCriteriaItem vci : vcis) {
                        vci.setUpperColumns(true);
                    }
                }
            }
        }

        // The query runs only after the criteria are adjusted, so it sees the case-insensitive
        // items.
        EL.invokeMethod("#{bindings.ImplicitViewCriteriaQuery.processQuery}", QueryEvent.class,
                        queryEvent);        
    }

    public void navigationListener(RegionNavigationEvent event) {
        String newViewId = event.getNewViewId();
        //1. Cancel invoke parameter popup
        if (newViewId == null) {
            RichRegion region = (RichRegion)event.getSource();
            boolean found = false;
            //Try to find the popup on the source view (= hierarchy)
            UIComponent component = region.getParent();
            // Walks up from the region's parent until a RichPopup is found or the root is passed.
            // When found is true, component is that popup.
            do {
                if (component instanceof RichPopup) {
                    found = true;
                } else {
                    component = component.getParent();
                    if (component == null) {
                        break;
                    }
                }
            } while (!found);

            //2. Execute popup.cancel()
            if (found) {
                FacesContext context = FacesContext.getCurrentInstance();
                ExtendedRenderKitService extSvc =
                    Service.getRenderKitService(context, ExtendedRenderKitService.class);
                // Cancelling is done on the client by script, using the popup's client id in this
                // faces context.
                extSvc.addScript(context,
                                 "var popup = AdfPage.PAGE.findComponent('" + component.getClientId(context) +
                                 "'); " + "if (popup) {popup.cancel();}");
            }
        }
    }

    public void onPopupCanceledEventNewCustomObject(PopupCanceledEvent popupCanceledEvent) {
        EL.invokeMethod("#{viewScope.RegionModelActivation.setIsRegionModelActive}", Boolean.class,
                        Boolean.FALSE);
        // Shares the refresh path with the test dialog return; if no new object name was stored it
        // only forces a render.
        onReturnFromNewObjectCreation();
    }
    
    public void onReturnFromTestCreateObjectDialog(ReturnEvent returnEvent) {
        String newVODefFullName =
            (String)getPageFlowScope(logger).get("resultNewVODefFullName");
        // Copies the dialog result under NEW_VO_DEF_FULLNAME, the key that
        // onReturnFromNewObjectCreation reads.
        getPageFlowScope(logger).put(NEW_VO_DEF_FULLNAME, newVODefFullName);
        onReturnFromNewObjectCreation();
    } 

    private void onReturnFromNewObjectCreation() {

        String newVODefFullName =
            (String)getPageFlowScope(logger).get(NEW_VO_DEF_FULLNAME);
        if (newVODefFullName != null) {
            // The list is re-executed first so the new row exists in the iterator before it is
            // made current.
            executeOperationBinding("Execute");
            executeOperationBinding("raiseObjectCreatedEvent");
            // A single-attribute key built from the full name; its serialized string form is what
            // setCurrentRowWithKey takes.
            Key key = new Key(new Object[] { newVODefFullName });
            getBindings().findIteratorBinding("ObjectListIterator").setCurrentRowWithKey(key.toStringFormat(true));
            AdfFacesContext.getCurrentInstance().addPartialTarget(getTable());
            // The delete button is refreshed with the table because its state depends on the newly
            // selected row.
            AdfFacesContext.getCurrentInstance().addPartialTarget(getDeleteButton());
        }
        FacesContext context = FacesContext.getCurrentInstance();
        context.renderResponse();
    }

    /**
     * The create new custom object event is raised once a new object has been created.
     * Subscribing to the event gives us the full name of the new object so we can store that for use later.
     *
     * @param payLoad full name of the custom view object created.
     */
    public void subscribeCreateNewCustomObjectEvent(Object payLoad) {
        String newVODefFullName = (String)payLoad;
        // onReturnFromNewObjectCreation reads this key later.
        getPageFlowScope(logger).put(NEW_VO_DEF_FULLNAME, newVODefFullName);
    }

    public void updatePageTokensForObjectNewFlow(String viewDefFullName) {

        String modeForDisplay = null;
        String viewObjectDisplayName = null;
        
        // A null name means add mode with no parent display name; otherwise edit mode, and the
        // label comes from the definition found with Helper.noPersDef(viewDefFullName).
        if (viewDefFullName == null) {
            modeForDisplay = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle",
                                                      "generic.pageTitle.mode.add.text");
        } else {
            modeForDisplay = Helper.getResourceString("oracle.adf.businesseditor.view.ViewControllerBundle",
                                                      "generic.pageTitle.mode.edit.text");
            viewObjectDisplayName = Helper.getViewDefLabel(ViewDefImpl.findDefObject(Helper.noPersDef(viewDefFullName)));
        }

        getPageFlowScope(logger).put("modeForDisplay", modeForDisplay);
        getPageFlowScope(logger).put("parentObjectDisplayName", viewObjectDisplayName);
    }
    
    public void onReturnTestManageObjectsListener(ReturnEvent returnEvent) {
        executeOperationBinding("Execute");
        AdfFacesContext.getCurrentInstance().addPartialTarget(getTable());
    }

    public void setDeletePopup(RichPopup popup) {
        deletePopup = popup;
    }

    public RichPopup getDeletePopup() {
        return deletePopup;
    }

    public String deleteButtonPressAction() {
        
        // The popup is hidden before the operation runs, so it closes whether or not the removal
        // succeeds.
        getDeletePopup().hide();
        
        // On success the cached list is cleared and "GoBack" navigates away. A null outcome keeps
        // the current view so errors can be shown.
        if (executeOperationBindingAndAssertNoErrors("removeCustomObject")) {
            clearIteratorBinding("ObjectListIterator");
            return "GoBack";
        }
        
        return null;
    }

    public void setDeleteButton(RichCommandToolbarButton deleteButton) {
        this.deleteButton = deleteButton;
    }

    public RichCommandToolbarButton getDeleteButton() {
        return deleteButton;
    }

    public String confirmDeprecateAction() {
        getDeprecatePopup().hide();
        
        // Same pattern as delete: popup hidden first, list cleared and "GoBack" only when there
        // are no errors.
        if (executeOperationBindingAndAssertNoErrors("deprecateCustomObject")) {
            clearIteratorBinding("ObjectListIterator");
            return "GoBack";
        }
        
        return null;
    }

    public String confirmActivateAction() {
        getActivatePopup().hide();
        
        if (executeOperationBindingAndAssertNoErrors("activateCustomObject")) {
            clearIteratorBinding("ObjectListIterator");
            return "GoBack";
        }
        
        return null;
    }

    /**
     * This method reads the deprecate confirmation text from a bundle.
     * 
     * @return confirmation message
     */
    public String getDeprecateConfirmationMessage() {
        return defaultConfirmDeprecateMsg.getLocalizedMessage();
    }

    /**
     * This method reads the activate confirmation text from a bundle.
     * 
     * @return confirmation message
     */
    public String getActivateConfirmationMessage() {
        return defaultConfirmActivateMsg.getLocalizedMessage();
    }

    public void setDeprecatePopup(RichPopup deprecatePopup) {
        this.deprecatePopup = deprecatePopup;
    }

    public RichPopup getDeprecatePopup() {
        return deprecatePopup;
    }

    public void setActivatePopup(RichPopup activatePopup) {
        this.activatePopup = activatePopup;
    }

    public RichPopup getActivatePopup() {
        return activatePopup;
    }
    
    public String getOpenSelectedObjectShortDesc() {
        // Edit wording only when the sandbox requirement is met and the selected object is not
        // deprecated; otherwise open wording.
        return isSandboxRequirementMet() && !isObjectDeprecated() ? 
               editSelectedShortDesc.getLocalizedMessage() : openSelectedShortDesc.getLocalizedMessage();
    }
   
    public String getOpenBusinessLogicButtonLabel() {
        return buttonOpenEditLogic.getLocalizedMessage(this.getSelectedActionLabel());
    }
    
    public String getOpenSelectedObjectLinkShortDesc() {
        return isSandboxRequirementMet() && !isObjectDeprecated() ? 
               editSelectedLinkShortDesc.getLocalizedMessage() : openSelectedLinkShortDesc.getLocalizedMessage();
    }
    
    public String getOpenSelectedObjectActionMenuLabel() {
        return actionMenuOpenEditObject.getLocalizedMessage(this.getSelectedActionLabel());
    }
    
    public String getOpenBusinessLogicActionMenuLabel() {
        return actionMenuOpenEditLogic.getLocalizedMessage(this.getSelectedActionLabel());
    }
    
    @Override
    public boolean isObjectDeprecated() {
        PublishedViewObjectDefinitionRowImpl row = getCurrentRow();
        // With no current row the object counts as not deprecated.
        return row != null && row.getExtIsDeprecated();
    }
    
    public String getOpenBusinessLogicShortDesc() {
        return openBusLogicShortDesc.getLocalizedMessage(this.getSelectedActionLabel());
    }
    
    /**
     * Process object list filters.  This populates the session scoped
     * 'Filter' attributes that drive which objects we are showing.
     */
    public void processObjectFilters() {

        String filter = (String)getPageFlowScope(logger).get(OBJECT_TYPE_FILTER);
        // Blank or missing filters leave the session value unchanged. Values are stored
        // upper-cased, e.g. "custom" becomes "CUSTOM".
        if (filter != null && !filter.trim().isEmpty()) {
            setTeldeTraObjectTypeFilter(filter.toUpperCase());
        }

        filter = (String)getPageFlowScope(logger).get(OBJECT_STATE_FILTER);
        if (filter != null && !filter.trim().isEmpty()) {
            setTeldeTraObjectStateFilter(filter.toUpperCase());
        }
    }

    /**
     * Generate XML report for currently selected view object (in the UI :)).  We need to use it from
     * a method action binding in the page definition because if we try to use it as the DownloadListener
     * from the command link that we will be a server round trip and the context won't be "warm".
     * 
     * @param fc the faces context
     * @param out the stream the report is written to
     * @throws IOException
     */
    public void generateXMLReport(FacesContext fc, OutputStream out) throws IOException {
        PublishedViewObjectDefinitionRowImpl row = getCurrentRow();
        // With no selection a null name is passed to the report generator.
        String viewDefFullName = row != null ? row.getSCFullName() : null;
        TeldeTraObjectUtil.generateXMLReport(viewDefFullName, out);
    }
    
    public String getObjectReportURL() {

        String taskflowId = "view-object-report";
        String taskflowDocument = "/WEB-INF/flows/view-object-report.xml";

        PublishedViewObjectDefinitionRowImpl row = getCurrentRow();
        String viewDefFullName = row != null ? row.getSCFullName() : null;
        
        Map<String, Object> params = new HashMap<>();
        params.put("viewDefFullName", viewDefFullName);

        return getTaskFlowURL(taskflowDocument, taskflowId, params);
    }
    
    private String getTaskFlowURL(String taskflowDocument, String taskflowId, Map<String, Object> params) {
        ADFContext adfContext = ADFContext.findCurrent();
        if (adfContext instanceof ServletADFContext) {
            String taskflowURL =
                ControllerContext.getInstance().getTaskFlowURL(false, new TaskFlowId(taskflowDocument, taskflowId), params);
            return removeContextPath(taskflowURL);
        } 

        BusinessEditorLogger.log(Level.SEVERE, "The URL for obejct report could not be defined because there is not ServletADFContext");
        return null;
    }
    
    /**
     * Remove context path from task flow URL
     *
     * @param url - URL
     * @return the URL without the context path
     */
    private String removeContextPath(String url) {
        String contextPath = getContextPath();
        // The context path is used as a regular expression anchored at the start, e.g.
        // "/app/faces/x" with context "/app" becomes "/faces/x".
        return url.replaceAll("^" + contextPath, "");
    }
    
    private String getContextPath() {
        FacesContext fc = FacesContext.getCurrentInstance();
        if (fc != null) {
            ExternalContext ectx = fc.getExternalContext(); 
            // Any missing context along the chain gives null instead of throwing.
            ServletContext servletContext = ectx != null ? (ServletContext)ectx.getContext() : null;
            return servletContext != null ? servletContext.getContextPath() : null;
        }
        return null;
    }

    /**
     * Should we be showing the "Show" button in object list?  We show the button if
     * deprecation is enabled or not only standard objects are shown. 
     */
    public boolean isObjectListShowButtonEnabled() {
        // Hiding the button needs both deprecation off and the standard-only filter.
        return isDeprecationEnabled() || !isShowOnlyStandard();
    }
    
    public boolean isShowOnlyObjectTypeRendered() {
        return !isShowOnlyStandard();
    }

    /**
     * Is the object type filter empty?
     */
    public boolean isShowOnlyEmpty() {
        String showOnly = getTeldeTraObjectTypeFilter();
        // Null and whitespace-only filters both count as empty, which the menus treat as the
        // default.
        return showOnly == null || showOnly.trim().length() == 0;
    }

    /**
     * Is the object state filter empty?
     */
    private boolean isShowOnlyStateEmpty() {
        String state = getTeldeTraObjectStateFilter();
        return state == null || state.trim().length() == 0;
    }

    /**
     * Are we showing all object types?
     */
    public boolean isObjectListShowAllTypes() {
        return isShowOnlyType(SHOWONLY_TYPE_ALL);
    }

    /**
     * Are we showing all object states?
     */
    public boolean isObjectListShowAllStates() {
        // The state filter shares the literal "ALL" with the type filter.
        return isDeprecatedState(SHOWONLY_TYPE_ALL);
    }

    /**
     * Is the user selectively showing child objects only?
     */
    public boolean isShowOnlyChild() {
        return isShowOnlyType(SHOWONLY_TYPE_CHILD);
    }

    /**
     * Is the user selectively showing custom objects only?
     */
    public boolean isShowOnlyCustom() {
        return isShowOnlyType(SHOWONLY_TYPE_CUSTOM);
    }
    
    /**
     * Are we showing only standard objects?
     */
    public boolean isShowOnlyStandard() {
        return isShowOnlyType(SHOWONLY_TYPE_STANDARD);
    }

    /**
     * Are we showing only active objects?
     */
    public boolean isShowOnlyActive() {
        return isDeprecatedState(DEPRECATED_STATE_ACTIVE);
    }

    /**
     * Are we showing only deprecated objects?
     */
    public boolean isShowOnlyDeprecated() {
        return isDeprecatedState(DEPRECATED_STATE_DEPRECATED);
    }

    /**
     * Should we be selecting the "All Types" menu item in the Show Only action menu.
     */
    public boolean isAllObjectTypesMenuSelected() {
        // An empty type filter selects "All Types" as the default.
        return isShowOnlyEmpty() || isObjectListShowAllTypes();
    }
    
    /**
     * Should we be rendering the "All Types" menu item in the Show Only action menu?
     * We render it unless only custom object types are shown.
     */
    public boolean isAllObjectTypesMenuRendered() {
        return !isShowOnlyCustom();
    }
    
    /**
     * Should we be selecting the "Custom Objects" menu item in the Show Only action menu?
     */
    public boolean isCustomObjectTypesMenuSelected() {
        return isShowOnlyCustom();
    }

    /**
     * Should we be selecting the "Standard Objects" menu item in the Show Only action menu?
     */
    public boolean isStandardObjectTypesMenuSelected() {
        return isShowOnlyStandard();
    }

    /**
     * Should we be rendering the "Standard Objects" menu item in the Show Only action menu?
     * We render it unless only custom object types are shown.
     */
    public boolean isShowOnlyStandardObjectTypesMenuRendered() {
        return !isShowOnlyCustom();
    }
    
    /**
     * Should we be selecting the "Show Child Objects Only" menu item in the Show Only action menu?
     */
    public boolean isShowOnlyChildObjectTypesMenuSelected() {
        return isShowOnlyChild();
    }
    
    /**
     * Should we be selecting the "All States" menu item in the Show Only action menu?
     */
    public boolean isShowOnlyAllStatesSelected() {
        return isObjectListShowAllStates();
    }
    
    /**
     * Should we be selecting the "Active Objects Only" menu item in the Show Only action menu?
     */
    public boolean isShowOnlyActiveObjectsOnlySelected() {
        // An empty state filter selects "Active Objects Only" as the default, so the Deprecated
        // column stays hidden.
        return isShowOnlyStateEmpty() || isShowOnlyActive();
    }
    
    /**
     * Should we be rendering the Deprecated column in the view object list?
     */
    public boolean isObjectListDeprecatedColumnVisible() {
        // Shown only when a state filter is set and it is not ACTIVE, e.g. ALL or DEPRECATED.
        return !isShowOnlyStateEmpty() && !isShowOnlyActive();
    }

    /**
     * Should we be rendering the Custom column in the view object list?
     */
    public boolean isObjectListCustomColumnVisible() {
        return !isShowOnlyCustom() && !isShowOnlyStandard();
    }

    /**
     * Object type filter value, or an empty value indicating that all items will be returned.
     */
    public String getTeldeTraObjectTypeFilter() {
        // The session value is read once and cached in this bean. A null cache means the session
        // is read again on each call.
        if (teldeTraObjectTypeFilter == null) {
            teldeTraObjectTypeFilter = (String)getSessionScope().get(BUSINESS_EDITOR_OBJECT_TYPE_FILTER);
        }
        return teldeTraObjectTypeFilter;
    }

    /**
     * Set new business editor object filter value.  This could be an empty value indicating that all items
     * will be returned or one of the object type values.
     * @param teldeTraObjectTypeFilter the new object type filter
     */
    public void setTeldeTraObjectTypeFilter(String teldeTraObjectTypeFilter) {
        // Writes both session and cache so the two never differ after a set.
        getSessionScope().put(BUSINESS_EDITOR_OBJECT_TYPE_FILTER,
                              teldeTraObjectTypeFilter);
        this.teldeTraObjectTypeFilter = teldeTraObjectTypeFilter;
    }

    public String getTeldeTraObjectStateFilter() {
        // Cached like the type filter; the setter keeps session and cache in step.
        if (teldeTraObjectStateFilter == null) {
            teldeTraObjectStateFilter =
                (String)getSessionScope().get(BUSINESS_EDITOR_OBJECT_STATE_FILTER);
        }
        return teldeTraObjectStateFilter;
    }

    public void setTeldeTraObjectStateFilter(String teldeTraObjectStateFilter) {
        getSessionScope().put(BUSINESS_EDITOR_OBJECT_STATE_FILTER,
                              teldeTraObjectStateFilter);
        this.teldeTraObjectStateFilter = teldeTraObjectStateFilter;
    }

    private boolean isShowOnlyType(String type) {
        String filter = getTeldeTraObjectTypeFilter();
        // Comparison upper-cases the stored value, so it matches the upper-case constants whatever
        // case was stored.
        return filter != null && filter.toUpperCase().equals(type);
    }

    private boolean isDeprecatedState(String state) {
        String filter = getTeldeTraObjectStateFilter();
        return filter != null && filter.toUpperCase().equals(state);
    }

    private PublishedViewObjectDefinitionRowImpl getCurrentRow() {
        return (PublishedViewObjectDefinitionRowImpl)getCurrentRow(table);
    }
    
    public boolean isCreateEnabled() {
        return Feature.CreateCustomObject.isEnabled() && isSandboxRequirementMet();
    }

    public boolean isCreateChildEnabled() {
         // Needs the sandbox requirement, a selected row that is not deprecated, and a name that
         // allows child objects.
         if (!isSandboxRequirementMet()) {
            return false;
        }
        
        PublishedViewObjectDefinitionRowImpl row = getCurrentRow();
        return row != null && !row.getExtIsDeprecated() && Helper.allowsChildObject(row.getSCFullName());
    }
    
    public boolean isEditBusinessLogicEnabled() {
         
        PublishedViewObjectDefinitionRowImpl row = getCurrentRow();
        // Unlike create-child, this checks the row's own editing requirement rather than the
        // sandbox requirement.
        return row != null && row.getExtMeetsRequirementsForEditing() && Helper.allowsBusinessLogic(row.getSCFullName());
    }

    private RichTable table;
    private RichPopup deletePopup;
    private RichCommandToolbarButton deleteButton;
    private RichPopup deprecatePopup;
    private RichPopup activatePopup;
    private String teldeTraObjectTypeFilter = null;
    private String teldeTraObjectStateFilter = null;
}
