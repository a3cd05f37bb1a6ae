/*
 * An empty declarative component type that the trigger-list tag instantiates.
 */
package triggerlist;

public class ShowObjectTriggerDeclCompComponent
    extends oracle.adf.view.rich.component.rich.fragment.RichDeclarativeComponent
{
  public ShowObjectTriggerDeclCompComponent()
  {
  }

}
