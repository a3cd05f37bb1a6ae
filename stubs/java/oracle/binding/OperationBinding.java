// Stand-in for ADF Model's OperationBinding: an action or method that a page can run.
package oracle.binding;

import java.util.List;
import java.util.Map;

public interface OperationBinding extends ControlBinding {
    Object getOperationInfo();

    Map getParamsMap();

    Object execute();

    List getErrors();

    Object getResult();
}
