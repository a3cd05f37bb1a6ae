package oracle.adf.businesseditor.view.flows.object_info_edit;

import javax.faces.context.FacesContext;

import oracle.adf.businesseditor.view.util.BackingBeanBase;
import oracle.adf.businesseditor.view.util.EL;
import oracle.adf.view.rich.component.rich.layout.RichPanelFormLayout;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.PopupCanceledEvent;

/**
 *  This is the ShowObjectInfo Backing Bean for the edit mode.
 */
public class ShowEditObjectInfo extends BackingBeanBase {

    private RichPanelFormLayout panelFormLayout;

    public void setPanelFormLayout(RichPanelFormLayout panelFormLayout) {
        this.panelFormLayout = panelFormLayout;
    }

    public RichPanelFormLayout getPanelFormLayout() {
        return panelFormLayout;
    }

    /**
     * Handles the popup cancel event in edit mode.
     * 
     * Deactivates the region model, refreshes the panelFormLayout, raises the object saved event
     * and re-initializes the object info flow to reload the data.
     * 
     * @param popupCanceledEvent the popup canceled event
     */
    public void onPopupCanceledEventEditObject(PopupCanceledEvent popupCanceledEvent) {

        // Deactivate the region model before anything else so the popup's region stops being
        // active once it is cancelled.
        EL.invokeMethod("#{viewScope.RegionModelActivation.setIsRegionModelActive}", Boolean.class,
                        Boolean.FALSE);

        AdfFacesContext.getCurrentInstance().addPartialTarget(getPanelFormLayout());
        // Cancelling still raises the saved event, so listeners treat a cancelled edit like a save
        // and reload.
        executeOperationBinding("raiseObjectSavedEvent");
        // Re-initialize the object info flow in order to be sure the object is refreshed
        executeOperationBinding("initObjectInfoFlow");
        FacesContext context = FacesContext.getCurrentInstance();
        // Skips the remaining lifecycle phases and renders at once, so nothing from the cancelled
        // popup is validated or applied.
        context.renderResponse();
    }
}
