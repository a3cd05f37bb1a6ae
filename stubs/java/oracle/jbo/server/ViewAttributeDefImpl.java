// Stand-in for ADF Business Components' ViewAttributeDefImpl: an attribute of a view definition; an
// accessor attribute names the definition on its other side in the property otherViewDef.
package oracle.jbo.server;

public class ViewAttributeDefImpl extends AttributeDefImpl {
    public ViewAttributeDefImpl(String name, Class javaType) {
        super(name, javaType);
    }

    public ViewDefImpl getOtherViewDef() {
        Object other = getProperty("otherViewDef");
        return other != null ? ViewDefImpl.findDefObject(other.toString()) : null;
    }
}
