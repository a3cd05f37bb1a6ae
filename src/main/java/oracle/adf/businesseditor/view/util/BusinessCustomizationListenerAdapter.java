package oracle.adf.businesseditor.view.util;

import oracle.adf.businesseditor.callback.BusinessCustomizationEvent;
import oracle.adf.businesseditor.callback.ListenerAdapter;

// tag::class[]
/** 
 * Utility class that adapts a CustomizationOperationListener to the
 * BusinessCustomizationEvent callback contract.
 */
final class BusinessCustomizationListenerAdapter implements ListenerAdapter {
    
    /**
     * legacy is transient, so it is not written when the adapter is serialized.
     */
    private static final long serialVersionUID = -5905683024285089598L;

    /* The underlying listener being adapted. */
    private transient CustomizationOperationListener legacy;
    
    /**
     * Constructor.
     *
     * @param legacyListener Nonnull listener to be adapted for use with
     *                       callback invocations.
     * 
     * @throws IllegalArgumentException If <code>legacyListener</code> is null.
     */
    BusinessCustomizationListenerAdapter(CustomizationOperationListener legacyListener) {
        // A null listener is rejected here so equals, hashCode and notify can dereference legacy
        // without checks.
        super();
        if(legacyListener == null) {
            throw new IllegalArgumentException("legacyListener == null");
        }
        this.legacy = legacyListener;
    }
    
    /* Delegate to the adapted listener. */
    @Override
    public boolean equals(Object obj) {
        // Two adapters are equal when they wrap equal listeners. hashCode delegates the same way,
        // so the two stay consistent.
        boolean retval = (this == obj); 
        if(!retval && obj instanceof BusinessCustomizationListenerAdapter) {
            BusinessCustomizationListenerAdapter adapter = (BusinessCustomizationListenerAdapter)obj;
            retval = this.legacy.equals(adapter.legacy);
        }
        return retval;
    }

    /* Delegate to the adapted listener. */
    @Override
    public int hashCode() {
        return this.legacy.hashCode();
    }

    /* Notify the underlying listener that a customization action has occurred. */
    public void notify(BusinessCustomizationEvent event) {
        // Only the event's operation context is passed on; the rest of the event is dropped.
        this.legacy.notifyCustomizationOperation(event.getOperationContext());    
    }

    /* Return the adapted listener. */
    public Object getAdaptedListener() {
        return this.legacy;
    }
}
// end::class[]
