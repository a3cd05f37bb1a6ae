/*
 * Holds component bindings for the authentication scheme, service and port choice boxes, so that a
 * validator on the port box can read its sibling components' values. When any scheme other than
 * NONE is chosen, both a service and a port must be picked. Each missing one is reported against
 * its own component and fails validation. A client event listener turns a client event into an
 * ActionEvent on the command component that sent it.
 */
package oracle.adf.businesseditor.view.webservices;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItems;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.validator.ValidatorException;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.render.ClientEvent;

import org.apache.myfaces.trinidad.component.UIXCommand;

/**
 * A backing bean to contain validators used by the web service flows.
 */
public class WSValidationBean
{
    /**
     * The name of the resource bundle.
     */
    private static final String VIEWCONTROLLER_BUNDLE =
        "oracle.adf.businesseditor.view.ViewControllerBundle";

    /**
     * The authentication scheme combo box.
     */
    private RichSelectOneChoice authSchemeComp;

    /**
     * The service name combo box.
     */
    private RichSelectOneChoice serviceComp;

    /**
     * The port name combo box component.
     */
    private UISelectItems portComp;

    /**
     * The framework sets these component bindings when the view is built. The validator reads
     * values through them, so they must be bound before validation runs.
     */
    public void setAuthSchemeComp(RichSelectOneChoice authSchemeComp)
    {
        this.authSchemeComp = authSchemeComp;
    }

    public RichSelectOneChoice getAuthSchemeComp()
    {
        return authSchemeComp;
    }

    public void setServiceComp(RichSelectOneChoice serviceComp)
    {
        this.serviceComp = serviceComp;
    }

    public RichSelectOneChoice getServiceComp()
    {
        return serviceComp;
    }

    public void setPortComp(UISelectItems portComp)
    {
        this.portComp = portComp;
    }

    public UISelectItems getPortComp()
    {
        return portComp;
    }

    /**
     * This callback function is assigned to the port combo box.
     */
    public void validateServiceAndPortSelection(FacesContext facesContext,
                                                UIComponent portComponent,
                                                Object value)
    {
        // Scheme and service are read from the bound components, while the port is the value being
        // validated.
        WSAuthScheme.Schemes scheme = (WSAuthScheme.Schemes)getAuthSchemeComp().getValue();
        String service = (String)getServiceComp().getValue();
        String port = (String)value;

        // With NONE, no service or port is required.
        if (scheme != WSAuthScheme.Schemes.NONE)
        {
            // The placeholder comparison ignores case. The service check runs first, so when both
            // selections are missing only the service error is raised.
            if (service.equalsIgnoreCase((String)WSServicesAndPorts.NO_SERVICE_SELECTED_ITEM.getValue()))
            {
                String head =
                    Helper.getResourceString(VIEWCONTROLLER_BUNDLE, "flows.edit-web-service.service.missing.head");
                String details =
                    Helper.getResourceString(VIEWCONTROLLER_BUNDLE, "flows.edit-web-service.service.missing.details");
                FacesMessage fm = new FacesMessage(FacesMessage.SEVERITY_ERROR, head, details);
                // The message is queued under the service component's client id so it appears
                // beside that box. It is also carried in the exception thrown for the port
                // component.
                facesContext.addMessage(getServiceComp().getClientId(facesContext), fm);
                throw new ValidatorException(fm);
            }
            if (port.equalsIgnoreCase((String)WSServicesAndPorts.NO_PORT_SELECTED_ITEM.getValue()))
            {
                String head =
                    Helper.getResourceString(VIEWCONTROLLER_BUNDLE, "flows.edit-web-service.port.missing.head");
                String details =
                    Helper.getResourceString(VIEWCONTROLLER_BUNDLE, "flows.edit-web-service.port.missing.details");
                FacesMessage fm = new FacesMessage(FacesMessage.SEVERITY_ERROR, head, details);
                // The port message is queued under the client id of the bound port items
                // component.
                facesContext.addMessage(getPortComp().getClientId(facesContext), fm);
                throw new ValidatorException(fm);
            }
        }
    }

    /**
     * Broadcasts an ActionEvent on the command component that raised the
     * client event.
     */
    public void customButtonActionListener(ClientEvent clientEvent)
    {
        // The source component is cast to UIXCommand, and broadcast delivers the new ActionEvent
        // to its listeners at once instead of queuing it.
        UIXCommand cb = (UIXCommand)clientEvent.getComponent();
        cb.broadcast(new ActionEvent(cb));
    }
}
