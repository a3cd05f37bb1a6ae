package objectlist;

import oracle.adf.view.rich.component.rich.fragment.RichDeclarativeComponent;

// component class created by the associated declarative component tag
public class ShowObjectValidatorDeclCompComponent extends RichDeclarativeComponent {
    /**
     * Public no-argument constructor, called from the tag's createComponent.
     */
    public ShowObjectValidatorDeclCompComponent() {
        super();
    }
}
