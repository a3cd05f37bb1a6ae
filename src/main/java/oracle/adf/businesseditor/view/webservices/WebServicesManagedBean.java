package oracle.adf.businesseditor.view.webservices;

import oracle.adf.businesseditor.model.views.WebServicesImpl;
import oracle.adf.businesseditor.model.views.WebServicesRowImpl;
import oracle.adf.businesseditor.view.util.BackingBeanBase;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.context.AdfFacesContext;

import org.apache.myfaces.trinidad.event.ReturnEvent;

/**
 * The backing bean for the web services page.
 */
public final class WebServicesManagedBean extends BackingBeanBase
{
    /**
     * The web services table.
     */
    private RichTable table;

    /**
     * Update the iterator binding after adding a web service.
     */
    public void afterWebServiceCreate(ReturnEvent returnEvent)
    {
        executeOperationBinding("Execute");        
    }

    /**
     * This is the callback you can add to the "Delete" button.
     */
    public String onRemoveWebService()
    {
        if (executeOperationBindingAndAssertNoErrors("deleteCurrentWebServiceDefinition"))
        {
            AdfFacesContext.getCurrentInstance().addPartialTarget(getTable());
            return "DeletedWebService";
        }
        else
        { return null; }
    }

    /**
     * This is the callback you can add to the "Edit" button.
     */
    public String onEditWebService()
    {
        DCIteratorBinding ws = getBindings().findIteratorBinding("WebServicesIterator");
        if (ws != null)
        {
            WebServicesRowImpl wsRow = (WebServicesRowImpl)ws.getCurrentRow();
            WebServicesImpl wsImpl = (WebServicesImpl)ws.getViewObject();
            wsImpl.populateSelectedRow(wsRow);
            return "EditWebService";
        }
        else
        { return null; }
    }

    /**
     * This is the callback you can add to the "Refresh" button.
     */
    public void onRefreshWebServiceConnection()
    {
        executeOperationBinding("refreshCurrentWebServiceDefinition");
    }

    /**
     * Set binding for the web services table.
     */
    public void setTable(RichTable table)
    {
        this.table = table;
    }

    /**
     * Get binding for the web services table.
     */
    public RichTable getTable()
    {
        return table;
    }
}
