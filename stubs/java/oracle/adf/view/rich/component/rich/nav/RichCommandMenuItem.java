// Stand-in for ADF Faces' RichCommandMenuItem: a menu item that runs an action.
package oracle.adf.view.rich.component.rich.nav;

import javax.faces.component.UIComponentBase;

import org.apache.myfaces.trinidad.bean.PropertyKey;

public class RichCommandMenuItem extends UIComponentBase {
    /** The attribute that holds the text of the item chosen. */
    public static final PropertyKey SELECTED_TEXT_KEY = PropertyKey.createPropertyKey("selectedText");
    private boolean disabled;

    public boolean isDisabled() { return disabled; }

    public void setDisabled(boolean disabled) { this.disabled = disabled; }

    public String getFamily() { return "oracle.adf.RichCommandMenuItem"; }
}
