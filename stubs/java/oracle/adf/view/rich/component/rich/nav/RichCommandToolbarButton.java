// Stand-in for ADF Faces' RichCommandToolbarButton: a toolbar button.
package oracle.adf.view.rich.component.rich.nav;

import javax.faces.component.UIComponentBase;

/**
 * Keeps only a disabled flag, in a plain field.
 */
public class RichCommandToolbarButton extends UIComponentBase {
    private boolean disabled;

    public String getFamily() { return "oracle.adf.RichCommandToolbarButton"; }

    public boolean isDisabled() { return disabled; }

    public void setDisabled(boolean disabled) { this.disabled = disabled; }
}
