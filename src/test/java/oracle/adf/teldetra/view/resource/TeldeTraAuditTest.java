/*
 * Loads the TeldeTraAudit bundle for several locales through a no-fallback control and checks both
 * formatted and plain texts. The keys are the TeldeTraAudit constants written as strings. It also
 * checks that the TestTranslation bundle resolves to its English class.
 */
package oracle.adf.teldetra.view.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.adf.teldetra.view.TestTranslation_en;

import org.junit.Test;

/**
 * The audit texts of every language, and the test translation, load as resource bundles.
 */
public class TeldeTraAuditTest {
    /**
     * Without this control, a locale with no file of its own would fall back to the JVM's default
     * locale. With it, only the base bundle remains, which is why Portuguese gets the base text
     * Add Attribute.
     */
    private static final ResourceBundle.Control NO_FALLBACK =
        ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT);

    private static ResourceBundle audit(Locale locale) {
        return ResourceBundle.getBundle("oracle.adf.teldetra.view.resource.TeldeTraAudit", locale, NO_FALLBACK);
    }

    private static String nameAndValue(Locale locale) {
        return MessageFormat.format(audit(locale).getString(String.valueOf(TeldeTraAudit.NameAndValueMessage)), "Foo", "1");
    }

    @Test
    public void eachLanguageFormatsItsTextsByIndex() {
        assertEquals("Name: Foo Value: 1", nameAndValue(Locale.ENGLISH));
        assertEquals("Name: Foo Wert: 1", nameAndValue(Locale.GERMAN));
        assertEquals("Namn: Foo Värde: 1", nameAndValue(new Locale("sv")));
        assertEquals("Attribut hinzufügen", audit(Locale.GERMAN).getString("0"));
        // getKeys also returns the keys of parent bundles, so this counts the keys of the Chinese
        // bundles and the base bundle together.
        assertEquals(13, Collections.list(audit(Locale.TRADITIONAL_CHINESE).getKeys()).size());
        assertEquals("Add Attribute", audit(new Locale("pt")).getString("0"));
    }

    @Test
    public void theTestTranslationLoadsForEnglish() {
        assertTrue(ResourceBundle.getBundle("oracle.adf.teldetra.view.TestTranslation", Locale.ENGLISH, NO_FALLBACK)
                   instanceof TestTranslation_en);
    }
}
