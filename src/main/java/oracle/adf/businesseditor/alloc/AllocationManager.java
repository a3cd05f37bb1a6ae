package oracle.adf.businesseditor.alloc;

/**
 * The business editor's allocation manager: one instance per application, created at application
 * start.
 */
public final class AllocationManager {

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
}
