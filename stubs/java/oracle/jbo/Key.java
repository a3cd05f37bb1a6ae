// Stand-in for ADF Business Components' Key: the key values of a row.
package oracle.jbo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;

public class Key {
    private final Object[] values;

    public Key(Object[] values) {
        this.values = values.clone();
    }

    public Object[] getKeyValues() {
        return values.clone();
    }

    /**
     * A string form that identifies the key; two equal keys give the same string. Serialized, it is
     * hex, the form that DCIteratorBinding.setCurrentRowWithKey takes.
     */
    public String toStringFormat(boolean serialize) {
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(value);
        }
        return serialize ? HexFormat.of().formatHex(sb.toString().getBytes(StandardCharsets.UTF_8)) : sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Key && Arrays.equals(values, ((Key)other).values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        return toStringFormat(false);
    }
}
