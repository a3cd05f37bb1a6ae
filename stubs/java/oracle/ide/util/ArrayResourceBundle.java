// Stand-in for the JDeveloper extension SDK's ArrayResourceBundle: a resource bundle whose keys are
// the indexes of its contents as text ("0", "1", ...); every locale variant carries the whole array.
package oracle.ide.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public abstract class ArrayResourceBundle extends ResourceBundle {

    protected abstract Object[] getContents();

    protected Object handleGetObject(String key) {
        Object[] contents = getContents();
        try {
            int index = Integer.parseInt(key);
            return index >= 0 && index < contents.length ? contents[index] : null;
        } catch (NumberFormatException notAnIndex) {
            return null;
        }
    }

    public Enumeration<String> getKeys() {
        Vector<String> keys = new Vector<>();
        for (int i = 0; i < getContents().length; i++) {
            keys.add(String.valueOf(i));
        }
        return Collections.enumeration(keys);
    }
}
