// Stand-in for ADF Business Components' AssociationDefImpl: an end of an association between two
// entity definitions, with the other end and the definition that owns an end.
package oracle.jbo.server;

public class AssociationDefImpl {
    private final Object owner;
    private final AssociationDefImpl otherEnd;

    public AssociationDefImpl(Object owner, AssociationDefImpl otherEnd) {
        this.owner = owner;
        this.otherEnd = otherEnd;
    }

    public AssociationDefImpl getOtherAssociationEnd() { return otherEnd; }

    public Object getOwner() { return owner; }
}
