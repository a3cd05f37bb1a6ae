package oracle.adf.businesseditor.view.util;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ValueChangeEvent;

import oracle.adf.model.BindingContext;
import oracle.adf.view.rich.component.rich.input.RichSelectManyShuttle;
import oracle.binding.BindingContainer;
import oracle.binding.OperationBinding;

/**
 * BackingBean-specific functionality for editing a list, using a
 * shuttle.
 */
public class PageWithShuttleBackingBeanBase {
    public PageWithShuttleBackingBeanBase() {

    }

    public void setAllItemsIteratorName(String allItemsIteratorName) {
        this.allItemsIteratorName = allItemsIteratorName;
    }

    public String getAllItemsIteratorName() {
        return allItemsIteratorName;
    }

    public void setAllItemsValueAttrName(String allItemsValueAttrName) {
        this.allItemsValueAttrName = allItemsValueAttrName;
    }

    public String getAllItemsValueAttrName() {
        return allItemsValueAttrName;
    }

    public void setAllItemsDisplayAttrName(String allItemsDisplayAttrName) {
        this.allItemsDisplayAttrName = allItemsDisplayAttrName;
    }

    public String getAllItemsDisplayAttrName() {
        return allItemsDisplayAttrName;
    }

    public void setAllItemsDescriptionAttrName(String allItemsDescriptionAttrName) {
        this.allItemsDescriptionAttrName = allItemsDescriptionAttrName;
    }

    public String getAllItemsDescriptionAttrName() {
        return allItemsDescriptionAttrName;
    }

    public void setSelectedValuesIteratorName(String selectedValuesIteratorName) {
        this.selectedValuesIteratorName = selectedValuesIteratorName;
    }

    public String getSelectedValuesIteratorName() {
        return selectedValuesIteratorName;
    }

    public void setSelectedValuesValueAttrName(String selectedValuesValueAttrName) {
        this.selectedValuesValueAttrName = selectedValuesValueAttrName;
    }

    public String getSelectedValuesValueAttrName() {
        return selectedValuesValueAttrName;
    }

    /**
     * Any list other than a DefaultListValue skips the initial query. The next read still
     * re-queries while refreshSelectedList is set.
     */
    public void setSelectedValues(List selectedValues) {
        this.selectedValues = selectedValues;
    }

    /**
     * Marks the selected list so that it is re-queried from the
     * iterator on the next access.
     */
    public void refreshSelectedList(ValueChangeEvent valueChangeEvent) {
        refreshSelectedList = true;
    }

    /**
     * Updates the selected values list using the user's input from
     * the UI, saves it through the update method action and marks the
     * list to be re-queried from the iterator on the next access.
     * @param valueChangeEvent
     */
    public void updateThenRefreshSelectedList(ValueChangeEvent valueChangeEvent) {
        // update whatever is on the model with what the user has set in the UI
        setSelectedValues((List)shuttle.getValue());
        // this method saves what the user has set in the UI to the model
        invokeUpdateMethodAction();
        // force a re-query and set the component's value to the new value
        refreshSelectedList = true;
        // Done last, once the model has been updated with the shuttle's value and the refresh has
        // been requested.
        EL.setValueChangeEventComponentToNewValue(valueChangeEvent);
    }

    /**
     * Queries the selected-values iterator on first access and after a refresh request; otherwise
     * it returns the cached list. The flag is cleared only after a query, so one request causes
     * exactly one re-query.
     */
    public List getSelectedValues() {
        boolean needToQuery = false;
        // query when still holding the initial placeholder or when a refresh was requested
        if ( selectedValues instanceof DefaultListValue) {
            needToQuery = true;
        } else if ( refreshSelectedList ) {
            needToQuery = true;
        }

        if ( needToQuery ) {
            selectedValues = ADFUtils.attributeListForIterator(selectedValuesIteratorName, selectedValuesValueAttrName);
            if ( refreshSelectedList ) {
                refreshSelectedList = false;
            }
        }

        return selectedValues;
    }

    public void setAllItems(List allItems) {
        this.allItems = allItems;
    }

    /**
     * Built once from the all-items iterator, then cached. setAllItems(null) forces a rebuild on
     * the next read.
     */
    public List getAllItems() {

        if ( allItems == null ) {
            allItems = ADFUtils.selectItemsForIterator(allItemsIteratorName, allItemsValueAttrName, allItemsDisplayAttrName, allItemsDescriptionAttrName);
        }
        return allItems;
    }

    public void setUpdateMethodActionName(String methodActionNameToInvoke) {
        this.updateMethodActionName = methodActionNameToInvoke;
    }

    public String getUpdateMethodActionName() {
        return updateMethodActionName;
    }

    /**
     * No-op when no update method action name is configured. Otherwise the named operation binding
     * must exist in the current bindings entry.
     */
    protected void invokeUpdateMethodAction() {
        if ( this.getUpdateMethodActionName()!=null  ) {
            BindingContainer bc = BindingContext.getCurrent().getCurrentBindingsEntry();
            OperationBinding operationBinding = bc.getOperationBinding(this.getUpdateMethodActionName());
            operationBinding.execute();
        }
    }

    public void setShuttle(RichSelectManyShuttle shuttle) {
        this.shuttle = shuttle;
    }

    public RichSelectManyShuttle getShuttle() {
        return shuttle;
    }
    /**
     * updateThenRefreshSelectedList reads this component's value, so it must be bound before that
     * listener fires.
     */
    RichSelectManyShuttle shuttle;
    /**
     * Marker class for the initial selected values list, used as a flag
     * to know that the list has not been queried from the iterator yet.
     */
    class DefaultListValue extends ArrayList {
        
    }

    /**
     * @see #updateThenRefreshSelectedList
     */
    boolean refreshSelectedList = true;
    /**
     * These names are only read when a list is built or re-queried, so they must be set before the
     * first getAllItems or getSelectedValues call.
     */
    String allItemsIteratorName;
    String allItemsValueAttrName;
    String allItemsDisplayAttrName;
    String allItemsDescriptionAttrName;

    String selectedValuesIteratorName;
    String selectedValuesValueAttrName;

    String updateMethodActionName;
    /**
     * Starts as the DefaultListValue marker so that the first getSelectedValues call queries the
     * iterator.
     */
    List selectedValues = new DefaultListValue();
    List allItems;
}
