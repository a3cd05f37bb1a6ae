/*
 * JSP tag for the trigger-list declarative component: it names the component type, gives the page
 * fragment that defines the component's content, and creates a new component instance on each
 * call.
 */
package triggerlist;

public class ShowObjectTriggerDeclCompTag
    extends oracle.adfinternal.view.faces.taglib.region.RichDeclarativeComponentTag
{
  public ShowObjectTriggerDeclCompTag()
  {
  }

  public String getComponentType()
  {
    return "triggerlist.ShowObjectTriggerDeclCompComponentType";
  }

  protected String getViewId()
  {
    return "/flows/object-trigger-list/showObjectTriggerDeclComp.jspx";
  }

  protected oracle.adf.view.rich.component.rich.fragment.RichDeclarativeComponent createComponent()
  {
    return new triggerlist.ShowObjectTriggerDeclCompComponent();
  }

}
