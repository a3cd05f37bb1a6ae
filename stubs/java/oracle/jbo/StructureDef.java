// Stand-in for ADF Business Components' StructureDef: a definition with attributes and a full name.
package oracle.jbo;

public interface StructureDef {
    AttributeDef[] getAttributeDefs();

    String getDefFullName();
}
