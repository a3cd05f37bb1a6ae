// Stand-in for ADF Business Components' Row: a row of named attribute values with a key.
package oracle.jbo;

public interface Row {
    Object getAttribute(String name);

    void setAttribute(String name, Object value);

    String[] getAttributeNames();

    Key getKey();

    void remove();

    void setNewRowState(byte state);
}
