// Stand-in for ADF Faces' RichDeclarativeComponentTag: the JSP tag of a declarative component, which
// names the component type, the fragment it renders and creates its component.
package oracle.adfinternal.view.faces.taglib.region;

import oracle.adf.view.rich.component.rich.fragment.RichDeclarativeComponent;

public abstract class RichDeclarativeComponentTag {
    public abstract String getComponentType();

    protected abstract String getViewId();

    protected abstract RichDeclarativeComponent createComponent();
}
