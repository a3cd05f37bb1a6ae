// Stand-in for ADF Business Components' Entity: the states of an entity row.
package oracle.jbo;

public interface Entity {
    byte STATUS_INITIALIZED = -1;
    byte STATUS_NEW = 0;
    byte STATUS_UNMODIFIED = 1;

    byte getEntityState();
}
