// Stand-in for ADF Business Components' ViewCriteriaRow: items that a row must all meet.
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

public class ViewCriteriaRow {
    private final List<ViewCriteriaItem> items = new ArrayList<>();

    public List<ViewCriteriaItem> getCriteriaItems() {
        return items;
    }

    public boolean matches(Row row) {
        for (ViewCriteriaItem item : items) {
            if (!item.matches(row)) {
                return false;
            }
        }
        return true;
    }
}
