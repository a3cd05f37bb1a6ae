// Stand-in for ADF Model's oracle.adf.model.AttributeBinding: the model-side form of an attribute
// binding, the same value binding.
package oracle.adf.model;

public interface AttributeBinding extends oracle.binding.AttributeBinding {
}
