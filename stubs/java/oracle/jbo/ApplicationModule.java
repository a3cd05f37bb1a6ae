// Stand-in for ADF Business Components' ApplicationModule: the container of view-object instances.
package oracle.jbo;

public interface ApplicationModule {
    ViewObject findViewObject(String name);
}
