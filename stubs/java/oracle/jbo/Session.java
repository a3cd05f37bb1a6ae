// Stand-in for ADF Business Components' Session: the user's locale context.
package oracle.jbo;

public interface Session {
    LocaleContext getLocaleContext();
}
