package oracle.adf.teldetra.view;

import java.util.ListResourceBundle;

/**
 * The base of the TestTranslation bundle family; TestTranslation_en inherits it. It holds no texts.
 */
public class TestTranslation extends ListResourceBundle {

    protected Object[][] getContents() {
        return new Object[0][];
    }
}
