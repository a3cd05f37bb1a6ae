package oracle.adf.businesseditor.model.views;

import java.util.List;
import java.util.function.Supplier;

import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * The view object NewObjectAttribute: its current row is the draft of the attribute being added or
 * edited.
 */
public class NewObjectAttributeImpl extends ViewObjectImpl {
    public static final String VIEW_OBJECT_NAME = "NewObjectAttribute";

    public NewObjectAttributeImpl(Supplier<List<? extends ViewRowImpl>> draft) {
        super(VIEW_OBJECT_NAME, draft);
    }
}
