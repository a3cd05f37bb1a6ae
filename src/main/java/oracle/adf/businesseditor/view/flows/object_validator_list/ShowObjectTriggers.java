/*
 * Backs the page that lists an object's triggers and validation rules. Its removal actions run the
 * removeValidationRule binding. Only when that binding reports no errors do they clear the
 * matching iterator binding and return a navigation outcome; a null outcome keeps the user on the
 * page. Action listeners and the add-validator dialog return re-run bindings, through EL or the
 * Execute binding, and then add the list table as a partial target so it repaints. The toolbar
 * button fields are JSF component bindings, and the tooltip getters choose between open and edit
 * wording.
 */
package oracle.adf.businesseditor.view.flows.object_validator_list;

import javax.faces.event.ActionEvent;

import oracle.adf.businesseditor.view.util.BusinessLogicBeanBase;
import oracle.adf.businesseditor.view.util.EL;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adfinternal.businesseditor.i18n.polyglot.Polyglot;
import oracle.adfinternal.businesseditor.i18n.polyglot.PolyglotSetup;

import org.apache.myfaces.trinidad.event.ReturnEvent;

/**
 * Managed bean for listing and maintaining the triggers and validation
 * rules of an object
 */
public final class ShowObjectTriggers
  extends BusinessLogicBeanBase
{

    /**
     * Each Polyglot field is resolved from the key in its PolyglotSetup annotation. The open and
     * edit pairs feed the two tooltip getters at the end of the class.
     */
    @PolyglotSetup(key = "flows.object-trigger-list.ListObjectTriggersUI.openSelectedShortDesc")
    private Polyglot openSelectedShortDesc;

    @PolyglotSetup(key = "flows.object-trigger-list.ListObjectTriggersUI.openSelectedLinkShortDesc")
    private Polyglot openSelectedLinkShortDesc;

    @PolyglotSetup(key = "flows.object-trigger-list.ListObjectTriggersUI.editSelectedShortDesc")
    private Polyglot editSelectedShortDesc;

    @PolyglotSetup(key = "flows.object-trigger-list.ListObjectTriggersUI.editSelectedLinkShortDesc")
    private Polyglot editSelectedLinkShortDesc;


    /**
     * Invokes the operation binding <b>removeValidationRule</b>
     *
     * @return true if the operation completed without errors
     */
    private boolean doDelete()
      {
        return executeOperationBindingAndAssertNoErrors("removeValidationRule");
      }

    /**
     * On success this clears CustomTriggersIterator so the trigger list is read again, and returns
     * DeletedTrigger. On failure it returns a null outcome, so JSF redisplays the same view.
     */
    public String onRemoveTrigger()
      {
        if (doDelete())
          {
            clearIteratorBinding("CustomTriggersIterator");
            return "DeletedTrigger";
          }
        else
          {
            return null;
          }
      }
        
    /**
     * Runs the same removeValidationRule operation as onRemoveTrigger. The two callers differ only
     * in which iterator is cleared (ObjectRulesIterator here) and which outcome drives navigation.
     */
    public String onRemoveValidatonRule() {
      if (doDelete()) {
        clearIteratorBinding("ObjectRulesIterator");
        return "DeletedValidator";
      }
      return null;
    }
    
    /**
     * Should we display Attribute Triggers in the table
     *
     * @return Boolean to render attribute trigger
     */
    public boolean isShowAttributeTriggers()
      {
        return BusinessEditorSettings.getInstance().isShowAttributeTriggers();
      }

    /**
     * Re-runs the Execute binding whatever the dialog returned, then repaints the list table by
     * partial page rendering.
     */
    public void onReturnFromAddValidatorDialog(ReturnEvent returnEvent)
      {
        executeOperationBinding("Execute");
        AdfFacesContext.getCurrentInstance().addPartialTarget(getListTable());
      }
    
    private RichCommandToolbarButton treeTableEditButton;

    public void setTreeTableEditButton(RichCommandToolbarButton treeTableEditButton)
    {
        this.treeTableEditButton = treeTableEditButton;
    }

    public RichCommandToolbarButton getTreeTableEditButton()
    {
        return treeTableEditButton;
    }

    private RichCommandToolbarButton treeTableDeleteButton;

    public void setTreeTableDeleteButton(RichCommandToolbarButton treeTableDeleteButton)
    {
        this.treeTableDeleteButton = treeTableDeleteButton;
    }

    public RichCommandToolbarButton getTreeTableDeleteButton()
    {
        return treeTableDeleteButton;
    }

    private RichCommandToolbarButton treeTableAddButton;

    public void setTreeTableAddButton(RichCommandToolbarButton treeTableAddButton)
    {
        this.treeTableAddButton = treeTableAddButton;
    }

    public RichCommandToolbarButton getTreeTableAddButton()
    {
        return treeTableAddButton;
    }

    /**
     * Invokes removeValidationRule through EL with the event rather than through doDelete. There
     * is no error check and no iterator clear on this path; the table is only repainted.
     */
    public void onTreeTableRemoveButtonPressed(ActionEvent actionEvent)
    {
   
      EL.invokeMethod("#{bindings.removeValidationRule.execute}",ActionEvent.class,actionEvent);
      AdfFacesContext.getCurrentInstance().addPartialTarget(getListTable());
     }

    /**
     * Re-executes the Execute binding through EL and repaints the table, the same refresh used
     * after the add-validator dialog returns.
     */
    public void onAddTrigger(ActionEvent actionEvent)
    {
      EL.invokeMethod("#{bindings.Execute.execute}",ActionEvent.class,actionEvent);
      AdfFacesContext.getCurrentInstance().addPartialTarget(getListTable());
    }

    /**
     * Example: if the sandbox requirement is met and the object is not deprecated, the edit
     * tooltip is returned. A deprecated object, or an unmet sandbox requirement, falls back to the
     * open tooltip.
     */
    public String getOpenSelectedShortDesc()
    {
        return isSandboxRequirementMet()&&  !isObjectDeprecated()? 
                   editSelectedShortDesc.getLocalizedMessage():openSelectedShortDesc.getLocalizedMessage();
    }
    
    public String getOpenSelectedLinkShortDesc()
    {
        return isSandboxRequirementMet()&&  !isObjectDeprecated()? 
                   editSelectedLinkShortDesc.getLocalizedMessage():openSelectedLinkShortDesc.getLocalizedMessage();
    }
}
