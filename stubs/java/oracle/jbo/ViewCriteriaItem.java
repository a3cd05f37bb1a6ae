// Stand-in for ADF Business Components' ViewCriteriaItem: one attribute condition of a criteria row.
package oracle.jbo;

public class ViewCriteriaItem {
    public static final String OPERATOR_CONTAINS = "CONTAINS";
    public static final String OPERATOR_EQUALS = "=";

    private final String attributeName;
    private final String operator;
    private Object value;
    private boolean upperColumns;

    public ViewCriteriaItem(String attributeName, String operator) {
        this.attributeName = attributeName;
        this.operator = operator;
    }

    public String getAttributeName() { return attributeName; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public boolean isUpperColumns() { return upperColumns; }
    public void setUpperColumns(boolean upperColumns) { this.upperColumns = upperColumns; }

    /** Whether the row meets this condition; an item without a value accepts every row. */
    public boolean matches(Row row) {
        if (value == null || value.toString().isEmpty()) {
            return true;
        }
        Object attr = row.getAttribute(attributeName);
        if (attr == null) {
            return false;
        }
        String have = attr.toString();
        String want = value.toString();
        if (upperColumns) {
            have = have.toUpperCase();
            want = want.toUpperCase();
        }
        // This stub treats every operator other than CONTAINS as equality, whereas ADF also
        // evaluates other operators such as STARTSWITH or less-than.
        return OPERATOR_CONTAINS.equals(operator) ? have.contains(want) : have.equals(want);
    }
}
