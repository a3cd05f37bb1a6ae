package oracle.adf.businesseditor.model.views;

import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import oracle.adf.businesseditor.model.views.common.WebServices;
import oracle.adf.share.ADFContext;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.server.ViewObjectImpl;
import oracle.mds.core.MDSSession;

/**
 * The web-service definitions of the application, keyed by name. A query gives a working copy of
 * each saved definition; the row being added or edited keeps its changes across queries until it
 * is saved, and saving and deleting are written by the MDS flush that ends the request. Also holds
 * the credential store (in memory) of the schemes' credential keys.
 */
public class WebServicesImpl extends ViewObjectImpl implements WebServices {

    public static final String VIEW_OBJECT_NAME = "WebServices";

    /**
     * The saved definitions and the row being added or edited.
     */
    private static final class Definitions {
        private final List<WebServicesRowImpl> mSaved = new ArrayList<WebServicesRowImpl>();
        private WebServicesRowImpl mEditRow;

        private List<WebServicesRowImpl> rows() {
            List<WebServicesRowImpl> rows = new ArrayList<WebServicesRowImpl>();
            for (WebServicesRowImpl saved : mSaved) {
                rows.add(mEditRow != null && mEditRow.mOriginal == saved ? mEditRow : saved.copy());
            }
            if (mEditRow != null && mEditRow.mOriginal == null) {
                rows.add(mEditRow);
            }
            return rows;
        }
    }

    private final Definitions mDefinitions;

    /**
     * Credential key to user name and password.
     */
    private final Map<String, PasswordAuthentication> mCredentials = new TreeMap<String, PasswordAuthentication>();

    public WebServicesImpl() {
        this(new Definitions());
    }

    private WebServicesImpl(Definitions definitions) {
        super(VIEW_OBJECT_NAME, definitions::rows, WebServicesRowImpl.NAME);
        mDefinitions = definitions;
    }

    /**
     * A new definition, the one being added from now on.
     */
    @Override
    public Row createRow() {
        WebServicesRowImpl row = new WebServicesRowImpl();
        mDefinitions.mEditRow = row;
        return row;
    }

    /**
     * Makes row, a definition of the list, the current row and the one being edited.
     */
    public void populateSelectedRow(WebServicesRowImpl row) {
        mDefinitions.mEditRow = row;
        setCurrentRow(row);
    }

    /**
     * Saves the current row: a new definition is added, an edited one replaces what it was. Its
     * name must be given and no other definition may have it.
     */
    public void addOrEditDefinition() {
        final WebServicesRowImpl row = currentDefinition();
        String name = row.getName();
        if (name == null || name.trim().isEmpty()) {
            throw new JboException("A web service needs a name.");
        }
        for (WebServicesRowImpl saved : mDefinitions.mSaved) {
            if (saved != row.mOriginal && name.equals(saved.getName())) {
                throw new JboException("A web service named " + name + " already exists.");
            }
        }
        final WebServicesRowImpl saved = row.copy();
        mdsSession().addChange(() -> {
            int index = mDefinitions.mSaved.indexOf(row.mOriginal);
            if (index >= 0) {
                mDefinitions.mSaved.set(index, saved);
            } else {
                mDefinitions.mSaved.add(saved);
            }
            row.mOriginal = saved;
            if (mDefinitions.mEditRow == row) {
                mDefinitions.mEditRow = null;
            }
        });
    }

    /**
     * Removes the current row from the list; a saved definition is deleted.
     */
    public void deleteDefinition() {
        WebServicesRowImpl row = currentDefinition();
        final WebServicesRowImpl original = row.mOriginal;
        row.remove();
        if (mDefinitions.mEditRow == row) {
            mDefinitions.mEditRow = null;
        }
        if (original != null) {
            mdsSession().addChange(() -> mDefinitions.mSaved.remove(original));
        }
    }

    /**
     * Reads the current definition's WSDL again; its service and port must still be there.
     */
    public void refreshDefinition() {
        WebServicesRowImpl row = currentDefinition();
        List<String> ports = row.listAvailableServicesAndPorts(row.getwsdlUrl()).get(row.getServiceName());
        if (ports == null || !ports.contains(row.getPort())) {
            throw new JboException("The WSDL " + row.getwsdlUrl() + " no longer has the port " + row.getPort() +
                                   " of the service " + row.getServiceName() + ".");
        }
    }

    public void createCSFKey(String key, String username, String password) {
        mCredentials.put(key, new PasswordAuthentication(username, password != null ? password.toCharArray() :
                                                                   new char[0]));
    }

    public Set<String> listAvailableCSFKeyNames() {
        return new TreeSet<String>(mCredentials.keySet());
    }

    private WebServicesRowImpl currentDefinition() {
        WebServicesRowImpl row = (WebServicesRowImpl)getCurrentRow();
        if (row == null) {
            throw new JboException("No web service is selected.");
        }
        return row;
    }

    private static MDSSession mdsSession() {
        return (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
    }
}
