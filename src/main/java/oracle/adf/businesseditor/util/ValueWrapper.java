package oracle.adf.businesseditor.util;

import java.io.Serializable;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Exposes a flag to EL as its value property, e.g.
 * #{pageFlowScope.persistenceExceptionOccurred.value}. A wrapper of an AtomicBoolean always shows
 * the flag's current value, so it can be set after the wrapper was published.
 */
public class ValueWrapper implements Serializable {

    private final AtomicBoolean flag;

    /**
     * Wraps a fixed value.
     */
    public ValueWrapper(boolean value) {
        this(new AtomicBoolean(value));
    }

    /**
     * Wraps flag itself, not a copy of its value.
     */
    public ValueWrapper(AtomicBoolean flag) {
        this.flag = Objects.requireNonNull(flag, "flag");
    }

    /**
     * Returns the current value as a Boolean.
     */
    public Object getValue() {
        return Boolean.valueOf(flag.get());
    }

    @Override
    public String toString() {
        return String.valueOf(flag.get());
    }
}
