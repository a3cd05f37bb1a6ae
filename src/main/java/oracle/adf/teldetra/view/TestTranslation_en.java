/*
 * Subclasses TestTranslation without adding or overriding anything, so every behavior is
 * inherited.
 */
package oracle.adf.teldetra.view;

public class TestTranslation_en extends TestTranslation {
}
