// Stand-in for ADF Model's RegionContext: the lifecycle phase (refresh flag) and the region binding.
package oracle.adf.model;

public class RegionContext {
    /** The prepare-model phase, before the request's action; render follows it. */
    public static final int PREPARE_MODEL = 1;
    public static final int RENDER_MODEL = 2;

    private final int refreshFlag;
    private final RegionBinding regionBinding;

    public RegionContext(int refreshFlag, RegionBinding regionBinding) {
        this.refreshFlag = refreshFlag;
        this.regionBinding = regionBinding;
    }

    public int getRefreshFlag() { return refreshFlag; }

    public RegionBinding getRegionBinding() { return regionBinding; }
}
