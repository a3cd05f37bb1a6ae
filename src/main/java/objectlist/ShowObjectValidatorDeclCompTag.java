/*
 * JSP tag handler for the object validator declarative component: it names the component type,
 * points at the showObjectValidatorDeclComp.jspx page holding its content, and creates a
 * ShowObjectValidatorDeclCompComponent.
 */
package objectlist;

import oracle.adf.view.rich.component.rich.fragment.RichDeclarativeComponent;
import oracle.adfinternal.view.faces.taglib.region.RichDeclarativeComponentTag;

public class ShowObjectValidatorDeclCompTag extends RichDeclarativeComponentTag {
    
    @Override
    public String getComponentType() {
        return "objectlist.ShowObjectValidatorDeclCompComponentType";
    }

    protected String getViewId() {
        return "/flows/object-validator-list/showObjectValidatorDeclComp.jspx";
    }
  
    @Override
    protected RichDeclarativeComponent createComponent() {
        return new ShowObjectValidatorDeclCompComponent();
    }

}
