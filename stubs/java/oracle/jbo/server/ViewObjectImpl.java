// Stand-in for ADF Business Components' ViewObjectImpl: an in-memory view object whose query is a
// function that gives its rows; applied view criteria filter them.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;

public class ViewObjectImpl implements ViewObject {
    private final String name;
    private final String[] keyAttributeNames;
    private final Supplier<List<? extends ViewRowImpl>> query;
    private final List<ViewRowImpl> rows = new ArrayList<>();
    private final List<ViewCriteria> appliedCriteria = new ArrayList<>();
    private ApplicationModuleImpl applicationModule;
    private Row currentRow;
    private boolean executed;
    private ViewDefImpl def;
    private String[] attributeNames;

    public ViewObjectImpl(String name, Supplier<List<? extends ViewRowImpl>> query, String... keyAttributeNames) {
        this.name = name;
        this.query = query;
        this.keyAttributeNames = keyAttributeNames;
    }

    public String getName() { return name; }

    public String[] getKeyAttributeNames() { return keyAttributeNames; }

    public ApplicationModule getApplicationModule() { return applicationModule; }

    void setApplicationModule(ApplicationModuleImpl am) { this.applicationModule = am; }

    /**
     * Rows come from the supplier and are filtered in memory by the applied criteria, unlike ADF,
     * which runs the view object's SQL query against the database.
     */
    public void executeQuery() {
        Key current = currentRow != null ? currentRow.getKey() : null;
        rows.clear();
        for (ViewRowImpl row : query.get()) {
            if (matchesCriteria(row)) {
                row.setViewObject(this);
                rows.add(row);
            }
        }
        executed = true;
        currentRow = current != null ? findByKey(current) : null;
        if (currentRow == null && !rows.isEmpty()) {
            currentRow = rows.get(0);
        }
    }

    private boolean matchesCriteria(Row row) {
        for (ViewCriteria criteria : appliedCriteria) {
            if (!criteria.matches(row)) {
                return false;
            }
        }
        return true;
    }

    public boolean isExecuted() { return executed; }

    public Row[] getAllRowsInRange() {
        if (!executed) {
            executeQuery();
        }
        return rows.toArray(new Row[0]);
    }

    public Row getCurrentRow() {
        if (!executed) {
            executeQuery();
        }
        return currentRow;
    }

    public void setCurrentRow(Row row) { currentRow = row; }

    public Row first() {
        Row[] all = getAllRowsInRange();
        currentRow = all.length > 0 ? all[0] : null;
        return currentRow;
    }

    /**
     * Gives one row or null, where ADF's findByKey takes a maximum row count and returns an array
     * of rows.
     */
    public Row findByKey(Key key) {
        for (Row row : rows) {
            if (row.getKey().equals(key)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Appends the criteria, and null clears nothing; ADF's one-argument applyViewCriteria replaces
     * those applied before, and null clears them all.
     */
    public void applyViewCriteria(ViewCriteria criteria) {
        appliedCriteria.remove(criteria);
        if (criteria != null) {
            appliedCriteria.add(criteria);
        }
    }

    /** The definition of the rows: their attributes, labels and full name. */
    public ViewDefImpl getDef() { return def; }

    public void setDef(ViewDefImpl def) {
        this.def = def;
        this.attributeNames = null;
    }

    public String getDefFullName() { return def != null ? def.getFullName() : null; }

    public String getLabel(LocaleContext locale) { return def != null ? (String)def.getProperty("label") : null; }

    public String getLabelPlural(LocaleContext locale) {
        return def != null ? (String)def.getProperty("labelPlural") : null;
    }

    /** The definition's attributes, or those of them that prepareViewObjects chose. */
    public AttributeDef[] getAttributeDefs() {
        List<AttributeDef> defs = new ArrayList<>();
        for (AttributeDef attr : def != null ? def.getAttributeDefs() : new AttributeDef[0]) {
            if (attributeNames == null || Arrays.asList(attributeNames).contains(attr.getName())) {
                defs.add(attr);
            }
        }
        return defs.toArray(new AttributeDef[0]);
    }

    void setAttributeNames(String[] attributeNames) { this.attributeNames = attributeNames; }

    /** A new row of this view object, not yet inserted. */
    public Row createRow() { return new ViewRowImpl(); }

    public void insertRow(ViewRowImpl row) {
        row.inserted = true;
        row.setViewObject(this);
        rows.add(currentRow != null ? rows.indexOf(currentRow) + 1 : rows.size(), row);
        currentRow = row;
    }

    void removeRow(ViewRowImpl row) {
        int index = rows.indexOf(row);
        rows.remove(row);
        if (currentRow == row) {
            currentRow = rows.isEmpty() ? null : rows.get(Math.min(index, rows.size() - 1));
        }
    }
}
