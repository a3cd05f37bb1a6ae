// Stand-in for ADF Model's search-region binding: the implicit view criteria over an iterator's rows,
// one criteria row with a "contains" item for each attribute the rows carry.
package oracle.jbo.uicli.binding;

import java.util.Map;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;

public class JUCtrlSearchBinding extends DCControlBinding {
    private final String criteriaName;
    private ViewCriteria criteria;

    public JUCtrlSearchBinding(String name, DCBindingContainer container, DCIteratorBinding iterator,
                               String criteriaName) {
        super(name, container, iterator);
        this.criteriaName = criteriaName;
    }

    public ViewCriteria getViewCriteria(String name) {
        if (!criteriaName.equals(name)) {
            return null;
        }
        if (criteria == null) {
            criteria = new ViewCriteria(name);
            ViewCriteriaRow criteriaRow = new ViewCriteriaRow();
            Row[] rows = getIteratorBinding().getAllRowsInRange();
            if (rows.length > 0) {
                for (String attr : rows[0].getAttributeNames()) {
                    criteriaRow.getCriteriaItems().add(new ViewCriteriaItem(attr, ViewCriteriaItem.OPERATOR_CONTAINS));
                }
            }
            criteria.add(criteriaRow);
        }
        return criteria;
    }

    /** Puts the searched values into the criteria items, applies the criteria and runs the query. */
    protected void applyCriteria(Map<String, Object> values) {
        ViewCriteria vc = getViewCriteria(criteriaName);
        for (ViewCriteriaRow criteriaRow : vc.getRows()) {
            for (ViewCriteriaItem item : criteriaRow.getCriteriaItems()) {
                item.setValue(values.get(item.getAttributeName()));
            }
        }
        getIteratorBinding().getViewObject().applyViewCriteria(vc);
        getIteratorBinding().executeQuery();
    }
}
