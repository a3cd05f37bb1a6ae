// Stand-in for ADF Business Components' EntityDefImpl: an entity definition, known by its full name.
package oracle.jbo.server;

public class EntityDefImpl {
    private final String fullName;

    public EntityDefImpl(String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() { return fullName; }
}
