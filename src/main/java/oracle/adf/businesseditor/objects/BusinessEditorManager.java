package oracle.adf.businesseditor.objects;

import oracle.jbo.JboException;
import oracle.jbo.server.ViewDefImpl;

/**
 * Finds the business objects the business editor works on: the view definitions of the host
 * application.
 */
public class BusinessEditorManager {

    public BusinessEditorManager() {
        super();
    }

    /**
     * Returns the business object of the view definition with the given full name, e.g.
     * "hostapp.model.Account".
     * @param fullName the full name of the view definition
     * @return the business object, never null
     * @throws JboException when fullName is null or no view definition has that name
     */
    public BusinessObject findBusinessObject(String fullName) {
        if (fullName == null) {
            throw new JboException("Cannot find a business object without a name");
        }
        ViewDefImpl def = ViewDefImpl.findDefObject(fullName);
        if (def == null) {
            throw new JboException("No business object is named " + fullName);
        }
        return new BusinessObject(def);
    }
}
