// Stand-in for ADF Business Components' ViewRowImpl: an in-memory row of a view object.
package oracle.jbo.server;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.Key;
import oracle.jbo.Row;

public class ViewRowImpl implements Row {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private ViewObjectImpl viewObject;
    private byte newRowState = STATUS_INITIALIZED;
    /** Whether the row was inserted into its view object (not queried). */
    boolean inserted;

    public Object getAttribute(String name) { return values.get(name); }

    public void setAttribute(String name, Object value) { values.put(name, value); }

    public String[] getAttributeNames() { return values.keySet().toArray(new String[0]); }

    public int getAttributeIndexOf(String name) { return java.util.Arrays.asList(getAttributeNames()).indexOf(name); }

    /** The row's entity; a row has one. */
    public EntityImpl getEntity(int index) { return new EntityImpl(this); }

    boolean isInserted() { return inserted; }

    /** The key values; a row of a view object without key attributes is its own key. */
    public Key getKey() {
        String[] keyNames = viewObject != null ? viewObject.getKeyAttributeNames() : new String[0];
        if (keyNames.length == 0) {
            return new Key(new Object[] { this });
        }
        Object[] keyValues = new Object[keyNames.length];
        for (int i = 0; i < keyNames.length; i++) {
            keyValues[i] = getAttribute(keyNames[i]);
        }
        return new Key(keyValues);
    }

    public void remove() {
        if (viewObject != null) {
            viewObject.removeRow(this);
        }
    }

    /** -1 initialized (not to be saved), 0 new. */
    public void setNewRowState(byte state) { newRowState = state; }

    public byte getNewRowState() { return newRowState; }

    void setViewObject(ViewObjectImpl viewObject) { this.viewObject = viewObject; }

    public ViewObjectImpl getViewObject() { return viewObject; }
}
