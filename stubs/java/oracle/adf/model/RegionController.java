// Stand-in for ADF Model's RegionController: a page definition's controller class, called by the
// page lifecycle for its region.
package oracle.adf.model;

public interface RegionController {
    boolean refreshRegion(RegionContext context);

    boolean validateRegion(RegionContext context);

    boolean isRegionViewable(RegionContext context);

    String getName();
}
