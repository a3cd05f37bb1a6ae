// Stand-in for ADF Business Components' AttributeDef: name, Java type and properties of an attribute.
package oracle.jbo;

public interface AttributeDef {
    String getName();

    Class getJavaType();

    Object getProperty(String name);
}
