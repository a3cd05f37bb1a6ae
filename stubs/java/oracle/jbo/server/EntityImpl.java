// Stand-in for ADF Business Components' EntityImpl: the entity behind a view row; a row inserted into
// its view object is new (initialized until its new-row state is set to new), any other row is
// unmodified.
package oracle.jbo.server;

import oracle.jbo.Entity;

public class EntityImpl implements Entity {
    private final ViewRowImpl row;

    EntityImpl(ViewRowImpl row) {
        this.row = row;
    }

    public byte getEntityState() {
        if (!row.isInserted()) {
            return STATUS_UNMODIFIED;
        }
        return row.getNewRowState() == STATUS_NEW ? STATUS_NEW : STATUS_INITIALIZED;
    }
}
