// Stand-in for ADF Model's ControlBinding: a named binding of a page.
package oracle.binding;

public interface ControlBinding {
    String getName();
}
