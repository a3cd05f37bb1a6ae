// Stand-in for ADF Model's AttributeBinding: the value of one attribute of the current row.
package oracle.binding;

public interface AttributeBinding extends ControlBinding {
    Object getInputValue();

    void setInputValue(Object value);
}
