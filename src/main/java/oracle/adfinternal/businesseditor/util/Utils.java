package oracle.adfinternal.businesseditor.util;

import java.util.List;

/**
 * Small helpers of the business editor.
 */
public final class Utils {

    private Utils() {
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
