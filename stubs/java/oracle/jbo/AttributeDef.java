// Stand-in for ADF Business Components' AttributeDef: name, Java type and properties of an attribute.
package oracle.jbo;

public interface AttributeDef {
    String getName();

    Class getJavaType();

    Object getProperty(String name);

    /** The attribute's kind: 0 persistent, 1 SQL-derived, 2 entity-derived, 3 transient, 5 dynamic, 6 and 7 accessors. */
    byte getAttributeKind();

    /** Whether the attribute must hold a value. */
    boolean isMandatory();

    AttributeHints getUIHelper();
}
