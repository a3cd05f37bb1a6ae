// Stand-in for ADF Faces' RichPopup: show and hide send the client the script that opens or closes it.
package oracle.adf.view.rich.component.rich;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;

public class RichPopup extends UIComponentBase {
    public String getFamily() { return "oracle.adf.RichPopup"; }

    /** How a popup is shown (alignment and the like); the default hints show it centred. */
    public static class PopupHints {
    }

    public void show(PopupHints hints) {
        FacesContext context = FacesContext.getCurrentInstance();
        Service.getRenderKitService(context, ExtendedRenderKitService.class)
            .addScript(context, "AdfPage.PAGE.findComponent('" + getClientId(context) + "').show();");
    }

    public void hide() {
        FacesContext context = FacesContext.getCurrentInstance();
        Service.getRenderKitService(context, ExtendedRenderKitService.class)
            .addScript(context, "AdfPage.PAGE.findComponent('" + getClientId(context) + "').hide();");
    }
}
