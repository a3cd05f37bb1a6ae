// Stand-in for ADF Business Components' Row: a row of named attribute values with a key.
package oracle.jbo;

public interface Row {
    byte STATUS_INITIALIZED = -1;

    Object getAttribute(String name);

    void setAttribute(String name, Object value);

    String[] getAttributeNames();

    /** The index of the attribute of that name, -1 when the row has none. */
    int getAttributeIndexOf(String name);

    Key getKey();

    void remove();

    void setNewRowState(byte state);
}
