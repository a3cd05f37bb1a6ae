package oracle.adf.businesseditor.view.util;

import java.io.Serializable;

/**
 * This class is used to keep track of whether or not the region model is active.
 */
public class RegionModelActivation implements Serializable {
    
    private static final long serialVersionUID = 1;

    public RegionModelActivation() {
        super();
    }
    
    public void setIsRegionModelActive(Boolean isRegionModelActive) {
        this.isRegionModelActive = isRegionModelActive;
    }

    public Boolean getIsRegionModelActive() {
        return isRegionModelActive;
    }

    /**
     * Boxed Boolean that defaults to false. The setter accepts null, so code unboxing the getter's
     * result must allow for null.
     */
    protected Boolean isRegionModelActive = false;
}
