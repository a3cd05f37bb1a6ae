// Stand-in for ADF Faces' QueryDescriptor: the criteria a query panel shows, its mode and UI hints.
package oracle.adf.view.rich.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryDescriptor {
    public enum QueryMode { BASIC, ADVANCED }

    private final String name;
    private final List<String> criteria = new ArrayList<>();
    private final Map<String, Object> uiHints = new HashMap<>();
    private QueryMode mode = QueryMode.BASIC;

    public QueryDescriptor(String name) {
        this.name = name;
    }

    public void addCriterion(String attributeName) { criteria.add(attributeName); }

    public Map<String, Object> getUIHints() { return uiHints; }

    public void changeMode(QueryMode mode) { this.mode = mode; }

    /** The criteria, mode and hints, as the console shows a query panel. */
    public String toString() { return name + " " + mode + " " + criteria + " " + uiHints; }
}
