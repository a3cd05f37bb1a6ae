package oracle.adf.businesseditor.alloc;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out unique numbers for new business editor definitions. One instance per application,
 * created at application start.
 */
public final class AllocationManager {

    /** The last number handed out per kind. */
    private final ConcurrentMap<String, AtomicLong> counters = new ConcurrentHashMap<>();

    private AllocationManager() {
    }

    /** Lazily created single instance. */
    private static final class Holder {
        private static final AllocationManager INSTANCE = new AllocationManager();
    }

    /**
     * Returns the allocation manager, creating it on first use.
     */
    public static AllocationManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns the next number of kind: 1, 2, 3... separately for each kind. Thread-safe.
     */
    public long allocate(String kind) {
        Objects.requireNonNull(kind, "kind");
        return counters.computeIfAbsent(kind, k -> new AtomicLong()).incrementAndGet();
    }
}
