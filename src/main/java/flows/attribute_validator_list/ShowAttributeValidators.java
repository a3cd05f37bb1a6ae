/*
 * Backs the validator list dialog by holding the toolbar buttons, edit link and menu items that
 * the page binds through the setters. When the tree table selection changes, it re-renders those
 * controls, and when the add dialog returns, it re-renders the list table. Removing a validator
 * runs an operation binding and, on success, clears the rules iterator so the table reloads. The
 * tooltip getters choose between edit and open wording, using the sandbox and deprecation checks
 * inherited from the base class.
 */
package flows.attribute_validator_list;

import oracle.adf.businesseditor.view.util.BusinessLogicBeanBase;
import oracle.adf.view.rich.component.rich.nav.RichCommandLink;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adfinternal.businesseditor.i18n.polyglot.Polyglot;
import oracle.adfinternal.businesseditor.i18n.polyglot.PolyglotSetup;

import org.apache.myfaces.trinidad.event.ReturnEvent;
import org.apache.myfaces.trinidad.event.SelectionEvent;

/**
 * Backing bean for the Show Validators dialog.
 */
public final class ShowAttributeValidators extends BusinessLogicBeanBase {

  /**
   * Name of the iterator binding that is cleared after a successful removal, so the rules table
   * queries again rather than keeping the deleted row.
   */
  private static final String VALIDATION_RULES_ITERATOR_NAME = "ObjectFieldRulesIterator";

  
  public ShowAttributeValidators() {
    super();
  }

  /**
   * Queues the list table for partial rendering so a validator created in the add dialog appears;
   * the return value itself is not read.
   */
  public void onReturnFromAddValidatorDialog(ReturnEvent returnEvent) {
    AdfFacesContext.getCurrentInstance().addPartialTarget(getListTable());
  }

  /**
   * Whether each of these six controls can be used depends on the selected row, so all of them are
   * queued for partial rendering, not just the table.
   */
  public void onTreeTableSelectionChanged(SelectionEvent p_selectionEvent) {

    // Refresh UI elements that depend on tree table selection
    AdfFacesContext.getCurrentInstance().addPartialTarget(getAddButton());
    AdfFacesContext.getCurrentInstance().addPartialTarget(getEditButton());
    AdfFacesContext.getCurrentInstance().addPartialTarget(getDeleteButton());
    AdfFacesContext.getCurrentInstance().addPartialTarget(getEditLink());
    AdfFacesContext.getCurrentInstance().addPartialTarget(getEditMenuItem());
    AdfFacesContext.getCurrentInstance().addPartialTarget(getDeleteMenuItem());
  }

  /**
   * The four localized strings form open/edit pairs, one pair for the toolbar and one for the
   * link; the getters below pick one string from each pair.
   */
  @PolyglotSetup(key="flows.attribute-validator-list.showAttributeValidators.openSelectedShortDesc") 
  private Polyglot openSelectedShortDesc;
  @PolyglotSetup(key="flows.attribute-validator-list.showAttributeValidators.editSelectedShortDesc") 
  private Polyglot editSelectedShortDesc;
  @PolyglotSetup(key="flows.attribute-validator-list.showAttributeValidators.openSelectedLinkShortDesc")
  private Polyglot openSelectedLinkShortDesc;
  @PolyglotSetup(key="flows.attribute-validator-list.showAttributeValidators.editSelectedLinkShortDesc")
  private Polyglot editSelectedLinkShortDesc;

  /**
   * Component references set by the page through the setters; this class reads them only to queue
   * partial refreshes in the selection handler.
   */
  private RichCommandToolbarButton editButton;
  private RichCommandToolbarButton deleteButton;
  private RichCommandToolbarButton addButton;
  private RichCommandLink editLink;
  private RichCommandMenuItem editMenuItem;
  private RichCommandMenuItem deleteMenuItem;

  public void setEditButton(RichCommandToolbarButton treeTableEditButton) {
    editButton = treeTableEditButton;
  }

  public RichCommandToolbarButton getEditButton() {
    return editButton;
  }

  public void setDeleteButton(RichCommandToolbarButton treeTableDeleteButton) {
    deleteButton = treeTableDeleteButton;
  }

  public RichCommandToolbarButton getDeleteButton() {
    return deleteButton;
  }

  public void setAddButton(RichCommandToolbarButton treeTableAddButton) {
    addButton = treeTableAddButton;
  }

  public RichCommandToolbarButton getAddButton() {
    return addButton;
  }

  /**
   * Returns DeletedAttrValidator only when removeAttributeValidationRule runs without errors; null
   * keeps the user on the current view and leaves the iterator untouched.
   */
  public String onRemoveAttributeValidator() {
    if (executeOperationBindingAndAssertNoErrors("removeAttributeValidationRule")) {
      // Refresh the table by clearing the iterator binding.
      clearIteratorBinding(VALIDATION_RULES_ITERATOR_NAME);
      return "DeletedAttrValidator";
    }
    else {
      return null;
    } 
  }

  public void setEditLink(RichCommandLink treeMenuEditLink) {
    editLink = treeMenuEditLink;
  }

  public RichCommandLink getEditLink() {
    return editLink;
  }

  public void setEditMenuItem(RichCommandMenuItem treeMenuEditMenuItem) {
    editMenuItem = treeMenuEditMenuItem;
  }

  public RichCommandMenuItem getEditMenuItem() {
    return editMenuItem;
  }

  public void setDeleteMenuItem(RichCommandMenuItem treeMenuDeleteMenuItem) {
    deleteMenuItem = treeMenuDeleteMenuItem;
  }

  public RichCommandMenuItem getDeleteMenuItem() {
    return deleteMenuItem;
  }
  

  /**
   * Edit wording is used only when the sandbox requirement is met and the object is not
   * deprecated; a deprecated object gets the open wording even inside a sandbox.
   */
  public String getOpenSelectedShortDesc(){
      return (isSandboxRequirementMet() && !isObjectDeprecated()) 
                ? editSelectedShortDesc.getLocalizedMessage() 
                : openSelectedShortDesc.getLocalizedMessage();
  }
  
  public String getOpenSelectedLinkShortDesc()
  {
    return (isSandboxRequirementMet() && !isObjectDeprecated()) 
                ? editSelectedLinkShortDesc.getLocalizedMessage() 
                : openSelectedLinkShortDesc.getLocalizedMessage();
  }      

}
