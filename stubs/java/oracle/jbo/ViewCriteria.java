// Stand-in for ADF Business Components' ViewCriteria: criteria rows, any of which a row may meet,
// iterated with reset/hasNext/next.
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

public class ViewCriteria {
    private final String name;
    private final List<ViewCriteriaRow> rows = new ArrayList<>();
    private int position = -1;

    public ViewCriteria(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public void add(ViewCriteriaRow row) { rows.add(row); }

    public List<ViewCriteriaRow> getRows() { return rows; }

    public void reset() { position = -1; }

    public boolean hasNext() { return position + 1 < rows.size(); }

    public Object next() { return rows.get(++position); }

    public boolean matches(Row row) {
        for (ViewCriteriaRow criteriaRow : rows) {
            if (criteriaRow.matches(row)) {
                return true;
            }
        }
        return rows.isEmpty();
    }
}
