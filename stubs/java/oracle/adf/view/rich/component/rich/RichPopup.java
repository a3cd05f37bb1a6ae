// Stand-in for ADF Faces' RichPopup: hide() sends the client the script that closes it.
package oracle.adf.view.rich.component.rich;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;

public class RichPopup extends UIComponentBase {
    public String getFamily() { return "oracle.adf.RichPopup"; }

    public void hide() {
        FacesContext context = FacesContext.getCurrentInstance();
        Service.getRenderKitService(context, ExtendedRenderKitService.class)
            .addScript(context, "AdfPage.PAGE.findComponent('" + getClientId(context) + "').hide();");
    }
}
