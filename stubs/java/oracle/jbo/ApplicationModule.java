// Stand-in for ADF Business Components' ApplicationModule: the container of view-object instances.
package oracle.jbo;

public interface ApplicationModule {
    ViewObject findViewObject(String name);

    Session getSession();

    /** Limits each named view object to the given attributes. */
    void prepareViewObjects(String[] viewObjectNames, String[][] attributeNames, LocaleContext locale);
}
