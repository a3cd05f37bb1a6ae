// Stand-in for ADF Business Components' JboNameUtil: parts of dotted names.
package oracle.jbo.common;

public class JboNameUtil {
    /** The part after the last dot; the whole name when it has none; null for null. */
    public static String getLastPartOfName(String name) {
        return name != null ? name.substring(name.lastIndexOf('.') + 1) : null;
    }
}
