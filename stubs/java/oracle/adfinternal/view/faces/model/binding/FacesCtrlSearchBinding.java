// Stand-in for ADF Faces' search binding: processQuery runs the query that a query component sends.
package oracle.adfinternal.view.faces.model.binding;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.jbo.uicli.binding.JUCtrlSearchBinding;

public class FacesCtrlSearchBinding extends JUCtrlSearchBinding {
    public FacesCtrlSearchBinding(String name, DCBindingContainer container, DCIteratorBinding iterator,
                                  String criteriaName) {
        super(name, container, iterator, criteriaName);
    }

    public void processQuery(QueryEvent event) {
        applyCriteria(event.getCriteria());
    }
}
