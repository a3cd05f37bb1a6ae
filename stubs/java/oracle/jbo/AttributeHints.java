// Stand-in for ADF Business Components' AttributeHints: UI hints of an attribute.
package oracle.jbo;

public interface AttributeHints {
    /** "Display" or "Hide". */
    String getDisplayHint(LocaleContext locale);
}
