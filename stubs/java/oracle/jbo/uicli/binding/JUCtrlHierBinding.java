// Stand-in for ADF Model's tree binding: the rows of an iterator with the attributes a table shows,
// its node type binding and definition, and the UI hints of the attributes (control type, definition,
// display mode, from the attribute definitions' properties controlType and displayMode). A tree of
// more than one level finds a node's children in the row attribute its accessor names (a list or an
// array of rows); a node's tree key is the path of row keys from the top level.
package oracle.jbo.uicli.binding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;

import org.apache.myfaces.trinidad.event.SelectionEvent;

public class JUCtrlHierBinding extends DCControlBinding {
    private String[] attributeNames;
    private final JUCtrlHierTypeBinding typeBinding;
    private final JUCtrlHierDef def = new JUCtrlHierDef();
    private String accessor;
    private String component;

    public JUCtrlHierBinding(String name, DCBindingContainer container, DCIteratorBinding iterator,
                             String[] attributeNames) {
        super(name, container, iterator);
        this.attributeNames = attributeNames;
        this.typeBinding = new JUCtrlHierTypeBinding(attributeNames, container.getName());
        Map<String, Object> init = new HashMap<>();
        init.put("AttrNames", attributeNames);
        def.init(init);
    }

    /** The attribute names: set ones, else the type binding's. */
    public String[] getAttributeNames() {
        return attributeNames != null ? attributeNames : typeBinding.getAttrNames();
    }

    public void setAttributeNames(String[] attributeNames) { this.attributeNames = attributeNames; }

    public ViewObject getViewObject() { return getIteratorBinding().getViewObject(); }

    public JUCtrlHierTypeBinding[] getTypeBindings() { return new JUCtrlHierTypeBinding[] { typeBinding }; }

    public JUCtrlHierDef getDef() { return def; }

    /** The row attribute that holds a node's children (the node definition's accessor), or null. */
    public void setAccessor(String accessor) { this.accessor = accessor; }

    /** The bound component that shows this binding ("bean.property"), or null: the page's part. */
    public String getComponent() { return component; }

    public void setComponent(String component) { this.component = component; }

    /** The keys of the nodes below the node of that path (the top-level nodes for an empty path). */
    public List<Key> getChildKeys(List<Key> path) {
        List<Key> keys = new ArrayList<>();
        List<Row> rows = path.isEmpty() ? Arrays.asList(getIteratorBinding().getAllRowsInRange()) : children(findRow(path));
        for (Row row : rows) {
            keys.add(row.getKey());
        }
        return keys;
    }

    /** The node binding of the node of that path, with the nodes above it, or null. */
    public JUCtrlHierNodeBinding findNode(List<Key> path) {
        JUCtrlHierNodeBinding node = new JUCtrlHierNodeBinding(this, null, null);
        List<Row> rows = Arrays.asList(getIteratorBinding().getAllRowsInRange());
        for (Key key : path) {
            Row found = null;
            for (Row row : rows) {
                found = row.getKey().equals(key) ? row : found;
            }
            if (found == null) {
                return null;
            }
            node = new JUCtrlHierNodeBinding(this, found, node);
            rows = children(found);
        }
        return node;
    }

    private Row findRow(List<Key> path) {
        JUCtrlHierNodeBinding node = findNode(path);
        return node != null ? node.getRow() : null;
    }

    private List<Row> children(Row row) {
        Object value = row != null && accessor != null ? row.getAttribute(accessor) : null;
        List<Row> rows = new ArrayList<>();
        if (value instanceof Row[]) {
            rows.addAll(Arrays.asList((Row[])value));
        } else if (value instanceof Collection) {
            for (Object child : (Collection<?>)value) {
                rows.add((Row)child);
            }
        }
        return rows;
    }

    /** The tree model a tree component shows (#{bindings.X.treeModel}): the binding itself. */
    public JUCtrlHierBinding getTreeModel() { return this; }

    /** Makes the top-level row of the newly selected node current in the iterator. */
    @SuppressWarnings("unchecked")
    public void makeCurrent(SelectionEvent event) {
        for (Object key : event.getAddedSet()) {
            List<Key> path = (List<Key>)key;
            if (!path.isEmpty()) {
                getIteratorBinding().setCurrentRowWithKey(path.get(0).toStringFormat(true));
            }
            return;
        }
    }

    public Map getHints() {
        Map<String, Map<String, Object>> hints = new HashMap<>();
        for (AttributeDef attr : getIteratorBinding().getAttributeDefs()) {
            Map<String, Object> hint = new HashMap<>();
            Object controlType = attr.getProperty("controlType");
            hint.put("controlType", controlType != null ? Integer.valueOf(controlType.toString()) : null);
            hint.put("attributeDef", attr);
            hint.put("displayMode", attr.getProperty("displayMode"));
            hints.put(attr.getName(), hint);
        }
        return hints;
    }
}
