/*
 * Acts as the region controller for a task: on refresh it resets input state on the root binding
 * container at most once per request, in the prepare-model phase only, then refreshes the region
 * binding. On validation it skips the region binding's validate once after signalReturnFromDialog
 * has set a view-scope flag, and clears that flag. The once-per-request guard is a HashMap kept in
 * the request map under RAN_ONCE_MAP, so it starts empty for every new request.
 */
package flows.utils;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

import oracle.adf.controller.v2.lifecycle.PageController;
import oracle.adf.model.BindingContext;
import oracle.adf.model.RegionContext;
import oracle.adf.model.RegionController;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adfinternal.businesseditor.logging.BusinessEditorLogger;

/**
 * A region controller for Business Object Editor tasks.
 */

public class TeldeTraRegionController extends PageController implements RegionController {
    private static final ADFLogger LOGGER =
        BusinessEditorLogger.createStandaloneLogger(BusinessEditorLogger.FunctionalArea.Global);

    private static final String RESET_ERRORS_WORKAROUND =
        "adfm-business-editor.RESET_ERROR_WORKAROUND";
    private static final String RAN_ONCE_MAP = "adfm-business-editor.RAN_ONCE_MAP";
    private static final String RETURN_FROM_DIALOG = "adfm-business-editor.RETURN_FROM_DIALOG";

    
    // request-scoped map of entries that must run only once per request
    protected boolean isRunOnceMapEntrySet(String key) {
        // A key counts as set only when its value is non-null, so storing null under a key leaves
        // it unset.
        return getRunOnceMap().get(key) != null;
    }

    protected void setRunOnceMapEntry(String key, Object value) {
        getRunOnceMap().put(key, value);
    }

    protected Map getRunOnceMap() {
        // Creates the map lazily on first use in a request, so all later calls in that request
        // share the same map.
        if (FacesContext.getCurrentInstance().getExternalContext().getRequestMap().get(RAN_ONCE_MAP) ==
            null) {
            Map runOnceMap = new HashMap();
            FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put(RAN_ONCE_MAP,
                                                                                       runOnceMap);
        }
        return (Map)FacesContext.getCurrentInstance().getExternalContext().getRequestMap().get(RAN_ONCE_MAP);
    }

    protected void prepareModel() {
        // The guard keeps the reset to one run per request even when prepareModel is reached
        // several times.
        if (!isRunOnceMapEntrySet(RESET_ERRORS_WORKAROUND)) {
            resetErrorsWorkaround();
            setRunOnceMapEntry(RESET_ERRORS_WORKAROUND, Boolean.TRUE);
        }
    }

    public boolean refreshRegion(RegionContext regionCtx) {
        int refreshFlag = regionCtx.getRefreshFlag();
        if (refreshFlag == RegionContext.PREPARE_MODEL) {
            prepareModel();
        }
        // The region binding is refreshed with the original flag in every phase, not only prepare
        // model, and the method always reports false.
        regionCtx.getRegionBinding().refresh(regionCtx.getRefreshFlag());
        return false;
    }

    public boolean validateRegion(RegionContext regionCtx) {
        // The flag is consumed here: one signal skips exactly one validation, and later calls
        // validate normally.
        if (!isReturningFromDialog()) {
            regionCtx.getRegionBinding().validate();
        } else {
            // unset the returning from dialog
            setReturnFromDialog(false);
        }
        // Returns true whether or not validation ran.
        return true;
    }

    public boolean isRegionViewable(RegionContext regionCtx) {
        return regionCtx.getRegionBinding().isViewable();
    }

    public String getName() {
        return "RegionController " + this.getClass().getName();
    }

    // workaround: reset input state on the root binding container
    private void resetErrorsWorkaround() {
        DCBindingContainer bindingContainer =
            (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
        bindingContainer.getRootBindingContainer().resetInputState();
        if (LOGGER.isInfo()) {
            LOGGER.info("Workaround: cleared error binding list");
        }
    }

    private boolean isReturningFromDialog() {
        // Boolean.TRUE.equals treats a missing or null view-scope entry as not returning.
        return Boolean.TRUE.equals(AdfFacesContext.getCurrentInstance().getViewScope().get(RETURN_FROM_DIALOG));
    }
    
    private static void setReturnFromDialog(boolean returnFromDialog) {
        AdfFacesContext adfFacesContext = AdfFacesContext.getCurrentInstance();
        // With no AdfFacesContext or view scope the flag is not stored, so a signal made then has
        // no effect.
        if (adfFacesContext != null) {
            Map viewScope = adfFacesContext.getViewScope();
            if (viewScope != null) {
                viewScope.put(RETURN_FROM_DIALOG, returnFromDialog);
            }
        }
    }
    
    public static void signalReturnFromDialog() {
        // Call this before the view's next validate phase so that validateRegion skips that one
        // validation.
        setReturnFromDialog(true);
    }

}
