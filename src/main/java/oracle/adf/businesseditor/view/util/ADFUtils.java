package oracle.adf.businesseditor.view.util;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.ApplicationModule;
import oracle.jbo.Row;

/**
 * Lists built from the iterators of the current page's bindings.
 */
public final class ADFUtils {

    private ADFUtils() {
    }

    /**
     * The values of one attribute over all rows of the named iterator.
     */
    public static List attributeListForIterator(String iteratorName, String valueAttrName) {
        List values = new ArrayList();
        for (Row row : iterator(iteratorName).getAllRowsInRange()) {
            values.add(row.getAttribute(valueAttrName));
        }
        return values;
    }

    /**
     * One select item (value, label, description) for each row of the named iterator.
     */
    public static List<SelectItem> selectItemsForIterator(String iteratorName, String valueAttrName,
                                                          String displayAttrName, String descriptionAttrName) {
        List<SelectItem> items = new ArrayList<>();
        for (Row row : iterator(iteratorName).getAllRowsInRange()) {
            Object description = descriptionAttrName != null ? row.getAttribute(descriptionAttrName) : null;
            items.add(new SelectItem(row.getAttribute(valueAttrName), String.valueOf(row.getAttribute(displayAttrName)),
                                     description != null ? description.toString() : null));
        }
        return items;
    }

    /**
     * The application module of the named data control, or null when there is no such data control.
     */
    public static ApplicationModule getApplicationModuleForDataControl(String dataControlName) {
        DCDataControl dc = BindingContext.getCurrent().findDataControl(dataControlName);
        return dc != null ? dc.getApplicationModule() : null;
    }

    private static DCIteratorBinding iterator(String name) {
        DCBindingContainer bindings = (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
        DCIteratorBinding iterator = bindings.findIteratorBinding(name);
        if (iterator == null) {
            throw new IllegalArgumentException("No iterator " + name + " on this page");
        }
        return iterator;
    }
}
