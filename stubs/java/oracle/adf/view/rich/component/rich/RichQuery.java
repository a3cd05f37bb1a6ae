// Stand-in for ADF Faces' RichQuery: a query panel whose value (query descriptor) and model come from
// its value expressions, with a query listener.
package oracle.adf.view.rich.component.rich;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;

import org.apache.myfaces.trinidad.bean.PropertyKey;

public class RichQuery extends UIComponentBase {
    public static final PropertyKey VALUE_KEY = PropertyKey.createPropertyKey("value");
    public static final PropertyKey MODEL_KEY = PropertyKey.createPropertyKey("model");
    private MethodExpression queryListener;

    public String getFamily() { return "oracle.adf.RichQuery"; }

    public QueryDescriptor getValue() { return (QueryDescriptor)evaluate(VALUE_KEY); }

    public QueryModel getModel() { return (QueryModel)evaluate(MODEL_KEY); }

    public void setQueryListener(MethodExpression queryListener) { this.queryListener = queryListener; }

    public MethodExpression getQueryListener() { return queryListener; }

    /** Shows the descriptor's criteria again; the stand-in draws nothing. */
    public void refresh(FacesContext context) {
    }

    private Object evaluate(PropertyKey key) {
        ValueExpression expression = getValueExpression(key.getName());
        return expression != null ? expression.getValue(FacesContext.getCurrentInstance().getELContext()) : null;
    }
}
