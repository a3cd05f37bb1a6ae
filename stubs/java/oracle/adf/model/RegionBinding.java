// Stand-in for ADF Model's RegionBinding: the bindings of a region, refreshed and validated by the
// page lifecycle.
package oracle.adf.model;

public interface RegionBinding {
    void refresh(int refreshFlag);

    void validate();

    boolean isViewable();
}
