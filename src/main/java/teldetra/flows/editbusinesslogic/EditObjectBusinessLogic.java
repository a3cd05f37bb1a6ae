package teldetra.flows.editbusinesslogic;

import java.io.Serializable;

import oracle.adf.businesseditor.view.util.BackingBeanBase;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;

import org.apache.myfaces.trinidad.event.DisclosureEvent;

public class EditObjectBusinessLogic extends BackingBeanBase implements Serializable {

    /**
     * Exactly one panel counts as selected at a time; the three is...TabSelected getters each test
     * it.
     */
    enum TabSelection { RulesTab, TriggersTab, FunctionsTab }
    /**
     * Starts on the rules panel, and is serialized with the bean because it is not transient.
     */
    TabSelection SelectedTab = TabSelection.RulesTab;

    public EditObjectBusinessLogic() {
        super();
    }
    
    /**
     * Selects the rules panel when it is expanded.
     * @param disclosureEvent event passed
     */
    public void validationRulesChanged(DisclosureEvent disclosureEvent) {
        // only need to act when expanded.
        if (disclosureEvent.isExpanded())
            SelectedTab = TabSelection.RulesTab;
    }

    public boolean isRulesTabSelected() {
        return SelectedTab == TabSelection.RulesTab;
    }

    public boolean isTriggersTabSelected() {
        return SelectedTab == TabSelection.TriggersTab;
    }

    public boolean isFunctionsTabSelected() {
        return SelectedTab == TabSelection.FunctionsTab;
    }

    /**
     * Collapsing this panel always falls back to rules. Collapsing the rules panel does nothing,
     * so the earlier selection stays.
     */
    public void triggersChanged(DisclosureEvent disclosureEvent) {
        // fall back to the rules panel, and select this one if it was expanded.
        SelectedTab = TabSelection.RulesTab;
        if (disclosureEvent.isExpanded())
            SelectedTab = TabSelection.TriggersTab;
    }

    public void functionsChanged(DisclosureEvent disclosureEvent) {
        // fall back to the rules panel, and select this one if it was expanded.
        SelectedTab = TabSelection.RulesTab;
        if (disclosureEvent.isExpanded())
            SelectedTab = TabSelection.FunctionsTab;
    }
    
    /**
     * Read from the settings instance on every call rather than cached in the bean.
     */
    public boolean isDisplayDoneButtonInEditBusinessLogic() {
        return BusinessEditorSettings.getInstance().isDisplayDoneButtonInEditBusinessLogic();
    }
    
    public boolean isShowAttributeTriggers(){
        return BusinessEditorSettings.getInstance().isShowAttributeTriggers();
    }
    
}
