// Stand-in for ADF Business Components' ExprDefUtils: the identifier (the class name) under which the
// script of an object's expression runs, from the object, the attribute or trigger and the owner type.
package oracle.jbo.common;

public class ExprDefUtils {
    public static String getExprIdentifier(String model, String attrName, String triggerName, OwnerType ownerType) {
        StringBuilder id = new StringBuilder(model != null ? model.substring(model.lastIndexOf('.') + 1) : "Global");
        id.append('_').append(ownerType);
        if (triggerName != null) {
            id.append('_').append(triggerName);
        }
        if (attrName != null) {
            id.append('_').append(attrName);
        }
        return id.toString();
    }
}
